/*
 * Lists floors, each row showing "第N层" above a nested two-column grid of that floor's channel
 * entries. Each bind builds a fresh AdapterCompletePathwayList for the row and connects it to this
 * adapter's own listener. As a result, a tap in any inner grid comes out here with the entry's
 * position inside its floor, not the floor index.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShipmentEntity;

import java.util.List;

/**
 * 设备上架
 * 完成上架的弹窗的列表
 */

public class AdapterCompletePathwayPeripheryList extends RecyclerView.Adapter<AdapterCompletePathwayPeripheryList.MyViewHolder> {

    Context context;
    List<ShipmentEntity> shipmentEntities;
    OnItemCompleteClickLisener mOnItemCompleteClickLisener;
    /**
     * Overwritten on every bind, so it holds the inner adapter of the row bound most recently, not
     * necessarily a visible or chosen floor.
     */
    private AdapterCompletePathwayList adapterCompletePathwayList;

    public AdapterCompletePathwayPeripheryList(Context context, List<ShipmentEntity> shipmentEntities) {
        this.context = context;
        this.shipmentEntities = shipmentEntities;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tier_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        if (shipmentEntities != null) {
            // Example: floorNum 2 gives "第2层".
            holder.tvTierName.setText("第" + shipmentEntities.get(i).getFloorNum() + "层");
            // A new inner adapter and GridLayoutManager are made on each bind, so scrolling
            // rebinding a row rebuilds its grid from getList().
            adapterCompletePathwayList = new AdapterCompletePathwayList(context,
                    shipmentEntities.get(i).getList());
            holder.mrvPathway.setLayoutManager(new GridLayoutManager(context, 2,
                    GridLayoutManager.VERTICAL, false));
            holder.mrvPathway.setAdapter(adapterCompletePathwayList);

            // The outer listener is checked at tap time, so taps are dropped silently until
            // setOnItemCompleteClickLisener has been called.
            adapterCompletePathwayList.setOnCompletePathwayClickLisener(new AdapterCompletePathwayList.OnCompletePathwayClickLisener() {
                @Override
                public void onCompletePathwayClick(View view, int position, ShipmentEntity.ListBean listBeen) {
                    if (mOnItemCompleteClickLisener != null) {
                        mOnItemCompleteClickLisener.onItemCompleteClick(view, position, listBeen);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return shipmentEntities == null ? 0 : shipmentEntities.size();
    }

    /**
     * Returns null before any row has been bound.
     */
    public AdapterCompletePathwayList getAdapterCompletePathwayList() {
        return adapterCompletePathwayList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mrvPathway;
        TextView tvTierName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTierName = itemView.findViewById(R.id.tvTierName);
            mrvPathway = itemView.findViewById(R.id.mrvPathway);
        }
    }

    public interface OnItemCompleteClickLisener {
        void onItemCompleteClick(View view, int position, ShipmentEntity.ListBean listBeen);
    }

    public void setOnItemCompleteClickLisener(OnItemCompleteClickLisener onItemCompleteClickLisener) {
        this.mOnItemCompleteClickLisener = onItemCompleteClickLisener;
    }
}
