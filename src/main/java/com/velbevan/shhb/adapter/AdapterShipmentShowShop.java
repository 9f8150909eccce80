/*
 * Shows products as image-and-name rows and highlights one chosen row in a fixed color. Clicking a
 * row sends the listener that product's id, goods type and row position. setCurrentPosition moves
 * the highlight and redraws every row.
 */
package com.velbevan.shhb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShopShipmentEntity;

import java.util.List;

public class AdapterShipmentShowShop extends RecyclerView.Adapter<AdapterShipmentShowShop.ViewHolder> {
    private Context context;
    private List<ShopShipmentEntity.ListBean> list;
    private SetOnClickListener sc;
    /**
     * -1 means no row is highlighted.
     */
    private int currentPosition=-1;

    /**
     * Redraws every row so the old highlight is cleared and the new one drawn.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public AdapterShipmentShowShop(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws; a null list shows no rows.
     */
    public void setList(List<ShopShipmentEntity.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface SetOnClickListener{
        void setOnClick(String id, String goodType, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_shipment_show_shop,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getImage()).into(holder.img);
        holder.tv.setText(list.get(position).getGoodName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sc!=null){
                    // Sends the row position, the same kind of index setCurrentPosition takes.
                    sc.setOnClick(list.get(position).getId(), list.get(position).getGoodType(), position);
                }
            }
        });
        // Both branches set a color, because a recycled row may still hold the highlight from its
        // previous position.
        if (currentPosition==position){
            holder.itemView.setBackgroundColor(Color.parseColor("#06cfa6"));
        }else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    /**
     * Row clicks are ignored until a listener is set here.
     */
    public void setSc(SetOnClickListener sc) {
        this.sc = sc;
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    public class  ViewHolder extends RecyclerView.ViewHolder{

        private ImageView img;
        private TextView  tv;

        public ViewHolder(View itemView) {
            super(itemView);
            img= (ImageView) itemView.findViewById(R.id.img);
            tv= (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
