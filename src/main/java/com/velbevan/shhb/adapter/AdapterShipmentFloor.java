package com.velbevan.shhb.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.Shipment2Entity;

import java.util.List;

/**
 * Lists the floors of a terminal. Each row has a floor label, a clear button and a nested
 * four-column grid of slots drawn by AdapterShipmentGroove. This adapter registers itself as the
 * listener of every slot grid and passes slot events on to its own listener. As a result, one
 * outer listener gets both floor-clear requests and slot events.
 */
public class AdapterShipmentFloor extends RecyclerView.Adapter<AdapterShipmentFloor.ViewHolder> implements AdapterShipmentGroove.SetOnClickListener {
    private Context context;
    private List<Shipment2Entity> list;
    public SetOnClickListener sc;
    public void setSc(SetOnClickListener sc) {
        this.sc = sc;
    }
    /**
     * setOnClick and dialogReturn come from the slot grid; setCleanOneFloor comes from this
     * adapter's clear button.
     */
    public interface  SetOnClickListener{
        void setOnClick(String id);
        void dialogReturn(String groovId, String id, String type, int position);
        void setCleanOneFloor(int floorNum, String terminalNo);
    }
    public AdapterShipmentFloor(Context context) {
        this.context = context;
    }

    /**
     * Replaces the floor list and redraws; a null list shows no rows.
     */
    public void setList(List<Shipment2Entity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_shipment_floor,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Labels use the row position plus one, so position 0 shows "第1层"; the clear request below
        // uses the entity's own floor number and terminal number instead.
        holder.tv.setText("第"+(position+1)+"层");
        holder.tvClear.setText("清空"+(position+1)+"层");
        holder.tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sc!=null){
                    sc.setCleanOneFloor(list.get(position).getFloorNum(),list.get(position).getTerminalNo());
                }
            }
        });
        // A new slot adapter is built on every bind from that floor's slot list, with this adapter
        // as its listener.
        AdapterShipmentGroove adapterShipmentGroove = new AdapterShipmentGroove(list.get(position).getList(), context);
        adapterShipmentGroove.setSc(this);
        holder.rv.setAdapter(adapterShipmentGroove);
        // Four slots per grid row, so ten slots take three rows.
        holder.rv.setLayoutManager(new GridLayoutManager(context,4));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Relays a tap on an empty slot to the outer listener, if one has been set.
     */
    @Override
    public void setOnClick(String id) {
        if (sc!=null){
            sc.setOnClick(id);
        }
    }

    /**
     * Relays the slot id, commodity id, type and chosen dialog option to the outer listener, if
     * one has been set.
     */
    @Override
    public void dialogReturn(String grooveId, String goodId, String goodType, int position) {
        if (sc!=null){
            sc.dialogReturn(grooveId,goodId,goodType,position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv, tvClear;
        RecyclerView rv;
        public ViewHolder(View itemView) {
            super(itemView);
            tv= (TextView) itemView.findViewById(R.id.tvFloor);
            rv= (RecyclerView) itemView.findViewById(R.id.rv);
            tvClear= (TextView) itemView.findViewById(R.id.tvClear);

        }
    }
}
