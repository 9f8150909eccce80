/*
 * Draws the slots of one track. Each label is the last eight characters at most of endNo, and the
 * background follows bagType. The add icon appears only at the slot whose position equals hadNum.
 * A long press starts a replace only on slots whose label is non-empty. Taps go to a listener kept
 * in a static field, so one listener serves every instance and is set once through the static
 * setter.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShipmentEntity;

import java.util.List;

/**
 * 上架
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.MyViewHolder> {

    Context mContext;
    List<ShipmentEntity.ListBean.ShelfListBean> shelfListBeans;
    /**
     * Static and shared by all instances; each setter call replaces it for every adapter, and taps
     * are ignored while it is null.
     */
    private static OnAddFuBagClickLisener onAddFuBagClickLisener;
    /**
     * Used as the position of the one slot that gets the add icon: with hadNum 3 only position 3
     * shows it, and none shows when hadNum is at or beyond the list size.
     */
    int hadNum;
    int gridNum;

    public LocationListAdapter(Context mContext, List<ShipmentEntity.ListBean.ShelfListBean> shelfListBeans, int hadNum, int gridNum) {
        this.mContext = mContext;
        this.shelfListBeans = shelfListBeans;
        this.hadNum = hadNum;//已经上架的格子数量
        this.gridNum = gridNum;//格子数量
    }

    /**
     * A null or empty list is ignored, so the old slots stay on screen; otherwise the reference is
     * swapped and every row is redrawn.
     */
    public void add(List<ShipmentEntity.ListBean.ShelfListBean> shelfListBeans) {
        if (shelfListBeans != null && shelfListBeans.size() > 0) {
            this.shelfListBeans = shelfListBeans;
            notifyDataSetChanged();
        }
    }

    public static void setOnAddFuBagClickLisener(OnAddFuBagClickLisener onAddFuBagClickLisener) {
        LocationListAdapter.onAddFuBagClickLisener = onAddFuBagClickLisener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_location_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Label example: endNo "ABCDEFGHIJ" (10 characters) gives substring(2), "CDEFGHIJ";
        // "12345" stays whole, and a null or empty endNo gives "".
        if (null != shelfListBeans && shelfListBeans.size() > 0) {

            //格子编号
            holder.tvLocation.setText(TextUtils.isEmpty(shelfListBeans.get(position).getEndNo()) ?
                    "" : shelfListBeans.get(position).getEndNo()
                    .substring(Math.max(0, shelfListBeans.get(position).getEndNo().length() - 8)));

            //格子的颜色根据垃圾袋类型判断
            if (shelfListBeans.get(position).getBagType() == 1) {
                holder.tvLocation.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.bg_btn_43ab71_5dp));
            } else if (shelfListBeans.get(position).getBagType() == 2) {
                holder.tvLocation.setTextColor(Color.parseColor("#ffffff"));
                holder.tvLocation.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.bg_btn_f5a623_5dp));
            }

            // Hidden first because holders are recycled; only the row at hadNum makes it visible
            // again.
            holder.ivAddLocation.setVisibility(View.GONE);
            if (position == hadNum) {
                holder.ivAddLocation.setVisibility(View.VISIBLE);
                holder.ivAddLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAddFuBagClickLisener != null) {
                            // The list entry is read at tap time, so after add() swaps the list
                            // this uses the new list's slot at the bound position.
                            onAddFuBagClickLisener.onAddFuBagClick(v, shelfListBeans.get(position).getGrooveId());
                        }
                    }
                });
            }

            //格子里的有物品才能进行替换
            if (holder.tvLocation.getText().toString().length() != 0) {
                holder.tvLocation.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onAddFuBagClickLisener != null) {
                            onAddFuBagClickLisener.onReplaceOneFuBagClick(v, shelfListBeans.get(position).getId());
                        }
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
            } else {
                // Cleared so a recycled holder that last showed a filled slot cannot start a
                // replace on an empty one.
                holder.tvLocation.setOnLongClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shelfListBeans == null ? 0 : shelfListBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvLocation;
        ImageView ivAddLocation;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            ivAddLocation = itemView.findViewById(R.id.ivAddLocation);
        }
    }

    /**
     * ShipmentActivity implements both callbacks: an add tap leads to a scan-and-put-away, and a
     * long press leads to a scan-and-replace.
     */
    public interface OnAddFuBagClickLisener {
        /**
         * @param view
         * @param grooveId 格子ID
         */
        void onAddFuBagClick(View view, String grooveId);

        /**
         * @param view
         * @param id ：轨道上格子ID
         */
        void onReplaceOneFuBagClick(View view, String id);
    }


}
