/*
 * Shows one tile per floor, labelled "第N层上架", and sends taps to a listener the caller sets. A
 * floor whose layerNum is above zero is greyed and disabled. Other floors are coloured by bag type
 * 1 or 2. A null list gives zero items.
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
 * 完成上架的列表
 */

public class AdapterCompleteTierList extends RecyclerView.Adapter<AdapterCompleteTierList.MyViewHolder> {

    Context context;
    List<ShipmentEntity> shipmentEntities;
    OnCompleteTierClickLisener mOnCompleteTierClickLisener;

    public AdapterCompleteTierList(Context context, List<ShipmentEntity> shipmentEntities) {
        this.context = context;
        this.shipmentEntities = shipmentEntities;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_complete_tier_putaway, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (shipmentEntities != null) {
            final ShipmentEntity entity = shipmentEntities.get(position);

            // Reset on every bind because recycled holders may still be disabled from a previous
            // floor.
            holder.rlCompleteTier.setEnabled(true);
            // Example: layerNum 1 makes the tile grey and disabled; layerNum 0 with bag type 2
            // makes it enabled with the second coloured background.
            if (entity.getLayerNum() > 0) {//layerNum大于零，表明已有上架，不可再点击
                holder.rlCompleteTier.setBackgroundResource(R.drawable.bg_d0d0d0_radius_5dp);
                holder.rlCompleteTier.setEnabled(false);
            } else {
                // A bag type other than 1 or 2 sets no background, leaving whatever the recycled
                // holder last had.
                switch (entity.getBagType()) {
                    case 1:
                        holder.rlCompleteTier.setBackgroundResource(R.drawable.bg_009944_radius_5dp);
                        break;
                    case 2:
                        holder.rlCompleteTier.setBackgroundResource(R.drawable.bg_ec9b00_radius_5dp);
                        break;
                }
            }


            holder.tvCompleteTier.setText("第" + entity.getFloorNum() + "层上架");
            // Attached on every bind; a disabled tile fires no click, and the listener is read at
            // tap time.
            holder.rlCompleteTier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCompleteTierClickLisener!=null){
                        mOnCompleteTierClickLisener.onCompleteTierClick(v,position,entity);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return shipmentEntities==null?0:shipmentEntities.size();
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

    public interface OnCompleteTierClickLisener{
        void onCompleteTierClick(View view,int position,ShipmentEntity shipmentEntity);
    }

    public void setOnCompleteTierClickLisener(OnCompleteTierClickLisener onCompleteTierClickLisener){
        this.mOnCompleteTierClickLisener = onCompleteTierClickLisener;
    }
}
