/*
 * Draws one floor's channel entries as tiles that can be tapped, each labelled with its channel
 * number and a bag-type text, and passes taps to a listener the caller sets. An entry with hadNum
 * above zero is greyed and disabled. Other entries are coloured by bag type 1 or 2.
 * AdapterCompletePathwayPeripheryList builds one of these per floor row, as a two-column grid.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShipmentEntity;

import java.util.List;

/**
 * 设备上架
 * 完成上架的列表(两个/排)
 */

public class AdapterCompletePathwayList extends RecyclerView.Adapter<AdapterCompletePathwayList.MyViewHolder> {

    Context context;
    /**
     * Held by reference as given; a null list gives zero items and binds nothing.
     */
    List<ShipmentEntity.ListBean> listBeans;
    OnCompletePathwayClickLisener mOnCompletePathwayClickLisener;

    public AdapterCompletePathwayList(Context context, List<ShipmentEntity.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_complete_tier_putaway, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (listBeans != null) {
            final ShipmentEntity.ListBean entity = listBeans.get(position);

            // Re-enabled first because holders are recycled; a holder that last showed a disabled
            // tile would otherwise stay disabled.
            holder.rlCompleteTier.setEnabled(true);
            if (entity.getHadNum() > 0) {//hadNum大于零，表明已有上架，不可再点击
                holder.rlCompleteTier.setBackgroundResource(R.drawable.bg_d0d0d0_radius_5dp);
                holder.rlCompleteTier.setEnabled(false);
            } else {
                // With hadNum at zero, a bag type other than 1 or 2 sets no background, so the
                // recycled holder keeps its previous one.
                switch (entity.getBagType()) {
                    case 1:
                        holder.rlCompleteTier.setBackgroundResource(R.drawable.bg_009944_radius_5dp);
                        break;
                    case 2:
                        holder.rlCompleteTier.setBackgroundResource(R.drawable.bg_ec9b00_radius_5dp);
                        break;
                }
            }

            // Example: channel 3 with bag type 1 gives "轨道3上架(厨余垃圾袋)"; any bag type other than 1
            // gets the other-bag text.
            holder.tvCompleteTier.setText("轨道" + entity.getChannelNum() +
                    "上架" + (entity.getBagType() == 1 ? "(厨余垃圾袋)" : "(其他垃圾袋)"));

            // Set even on disabled tiles, but a disabled view does not fire clicks; the listener
            // field is read at click time, so one set after binding still applies.
            holder.rlCompleteTier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCompletePathwayClickLisener!=null){
                        mOnCompletePathwayClickLisener.onCompletePathwayClick(v,position,entity);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlCompleteTier;
        TextView tvCompleteTier;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlCompleteTier = itemView.findViewById(R.id.rlCompleteTier);
            tvCompleteTier = itemView.findViewById(R.id.tvCompleteTier);
        }
    }

    public interface OnCompletePathwayClickLisener{
        void onCompletePathwayClick(View view,int position,ShipmentEntity.ListBean listBeen);
    }

    public void setOnCompletePathwayClickLisener(OnCompletePathwayClickLisener onCompletePathwayClickLisener){
        this.mOnCompletePathwayClickLisener = onCompletePathwayClickLisener;
    }
}
