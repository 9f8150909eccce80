/*
 * Shows one row per ShipmentEntity.ListBean. Each row holds a nested horizontal grid whose
 * LocationListAdapter is built from that bean's shelf list, had-count and grid count. add swaps in
 * a whole new list and redraws everything. Every bind creates a new inner adapter and layout
 * manager and marks the holder as non-recyclable.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShipmentEntity;
import com.velbevan.shhb.view.custom.MyRecyclerView;

import java.util.List;

/**
 * 包名:com.velbevan.shhb.view.activity.main.equipmentshipment.adapter
 */
public class PathwayListAdapter extends RecyclerView.Adapter<PathwayListAdapter.MyViewHolder> {
    List<ShipmentEntity.ListBean> listBeans;
    Context mContext;

    public PathwayListAdapter(Context context, List<ShipmentEntity.ListBean> shipmentEntities) {
        this.mContext = context;
        this.listBeans = shipmentEntities;
    }

    /**
     * This replaces the list reference rather than appending to it. Null or empty input is
     * ignored, so the adapter keeps showing its previous rows.
     */
    public void add(List<ShipmentEntity.ListBean> shipmentEntities) {
        if (shipmentEntities != null && shipmentEntities.size() > 0) {
            this.listBeans = shipmentEntities;
            notifyDataSetChanged();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root view gets no layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pathway_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (listBeans != null && listBeans.size() > 0) {
            // Because each row builds its own inner adapter here, the holder is kept out of
            // recycling so its view is not reused for another position.
            holder.setIsRecyclable(false);
            LocationListAdapter locationListAdapter = new LocationListAdapter(mContext, listBeans.get(position).getShelfList(), listBeans.get(position).getHadNum(), listBeans.get(position).getGridNum());
            holder.myRv.setAdapter(locationListAdapter);
            // The span count comes from goodsNum, falling back to 1 when it is 0, because
            // GridLayoutManager rejects counts below 1. With HORIZONTAL orientation the span count
            // is the number of rows. For example, goodsNum 4 stacks cells in 4 rows flowing
            // rightward, and goodsNum 0 gives a single row.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, listBeans.get(position).getGoodsNum() != 0 ? listBeans.get(position).getGoodsNum() : 1) {
                @Override
                public boolean canScrollVertically() {
                    // Vertical scrolling is disabled so vertical drags are left to the enclosing
                    // list.
                    return false;
                }
            };
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.myRv.setLayoutManager(layoutManager);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return listBeans == null ? 0 : listBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        MyRecyclerView myRv;

        public MyViewHolder(View itemView) {
            super(itemView);
            myRv =  itemView.findViewById(R.id.myRv);
        }
    }
}
