/*
 * Lists the floors of a terminal, one ShipmentEntity per row. Each row shows a floor label and a
 * "clear floor" text, and nests a PathwayListAdapter over the entity's list in a vertical list
 * that does not scroll. This gives three levels of nesting: floor, then pathway, then location.
 * Taps on the clear text go to the SetClick callback set by setSc or on the public field. add
 * replaces the whole list.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShipmentEntity;
import com.velbevan.shhb.view.custom.MyRecyclerView;

import java.util.List;

/**
 * 包名:com.velbevan.shhb.view.activity.main.equipmentshipment.adapter
 */
public class TierListAdapter extends RecyclerView.Adapter<TierListAdapter.MyViewHolder>{

    List<ShipmentEntity> shipmentInfos;
    Context mContext;
    /**
     * This can be set directly or through setSc. While it is null, taps on the clear text do
     * nothing.
     */
    public SetClick sc;

    public TierListAdapter(Context context, List<ShipmentEntity> shipmentEntities) {
        this.mContext = context;
        this.shipmentInfos = shipmentEntities;
    }

    /**
     * As in PathwayListAdapter, this replaces the list. Null or empty input keeps the old rows.
     */
    public void add(List<ShipmentEntity> shipmentEntities) {
        if (shipmentEntities != null && shipmentEntities.size() > 0) {
            this.shipmentInfos = shipmentEntities;
            notifyDataSetChanged();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tier_list, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (shipmentInfos != null && shipmentInfos.size() > 0) {
            // floorNum 3 produces "第3层" here and "清空3层" on the next line.
            holder.tvTierName.setText("第" + shipmentInfos.get(position).getFloorNum() + "层");
            holder.tvClear.setText("清空" + shipmentInfos.get(position).getFloorNum() + "层");
            // The listener captures the position at bind time and reads the list when tapped. It
            // therefore reports the floor and terminal of whatever entity sits at that index at
            // the moment of the click.
            holder.tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sc != null) {
                        sc.setOnClick(shipmentInfos.get(position).getFloorNum(), shipmentInfos.get(position).getTerminalNo());
                    }
                }
            });
            // A new inner adapter is built on every bind from this entity's list.
            PathwayListAdapter pathwayListAdapter = new PathwayListAdapter(mContext, shipmentInfos.get(position).getList());
            holder.mrvPathway.setAdapter(pathwayListAdapter);
            // Vertical scrolling is turned off so the inner pathway list does not take vertical
            // drags from the floor list.
            holder.mrvPathway.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
    }

    public void setSc(SetClick sc) {
        this.sc = sc;
    }

    @Override
    public int getItemCount() {
        return shipmentInfos == null ? 0 : shipmentInfos.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvTierName, tvClear;
        MyRecyclerView mrvPathway;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTierName = itemView.findViewById(R.id.tvTierName);
            tvClear = itemView.findViewById(R.id.tvClear);
            mrvPathway = itemView.findViewById(R.id.mrvPathway);
        }
    }

    /**
     * This callback receives the floor number and terminal number of the row whose clear text was
     * tapped.
     */
    public interface SetClick {
        void setOnClick(int floor, String terminalNo);
    }
}
