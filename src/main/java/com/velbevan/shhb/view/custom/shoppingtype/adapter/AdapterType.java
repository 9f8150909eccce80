/*
 * Adapter for the category column: it highlights one row at a time and reports clicks. The
 * selected index lives in state, which starts at 0 so the first row looks selected before any
 * click. Each bind compares its position with state to pick the indicator, background and text
 * colour. A click first notifies iTypeListener, then moves state and redraws every row.
 */
package com.velbevan.shhb.view.custom.shoppingtype.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShoppingEntity;
import com.velbevan.shhb.view.custom.shoppingtype.Interface.ITypeListener;

import java.util.ArrayList;

public class AdapterType extends RecyclerView.Adapter<AdapterType.ViewHolder> {
    Context context;
    ArrayList<ShoppingEntity> list;
    public ITypeListener iTypeListener;
    //未点击前的position为0
    private int state = 0;

    public void setiTypeListener(ITypeListener iTypeListener) {
        this.iTypeListener = iTypeListener;
    }

    public AdapterType(Context context, ArrayList<ShoppingEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adaptertype, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set every style because recycled holders keep the colours that an earlier
        // position gave them.
        if (state == position) {
            holder.vBlue.setVisibility(View.VISIBLE);
            holder.rlContent.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvTypeName.setTextColor(context.getResources().getColor(R.color.color06cfa6));
        } else {
            holder.vBlue.setVisibility(View.GONE);
            holder.rlContent.setBackgroundColor(context.getResources().getColor(R.color.colorbackground));
            holder.tvTypeName.setTextColor(context.getResources().getColor(R.color.color666666));
        }
        holder.tvTypeName.setText(list.get(position).getTypeName());
        holder.ivImg.setImageResource(getImgForName(list.get(position).getTypeName(), state == position));
        // The callback runs before state changes, so the old row is still marked selected while it
        // executes. refreshStyle then rebinds every row.
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iTypeListener != null) {
                    iTypeListener.setITypeItemListener(position);
                }
                state = position;
                refreshStyle();
            }
        });
    }

    private int getImgForName(String name, boolean isChecked) {
        int imgId = 0;
        switch (name) {
            case "塑料类":

                break;
            case "玻璃类":

                break;
            case "纺织类":

                break;

            case "纸张类":

                break;
            case "金属类":

                break;
        }
        return imgId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Swaps the list without resetting state, so the same index stays highlighted in the new data.
     */
    public void updata(Context context, ArrayList<ShoppingEntity> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, because both the previously selected row and the newly selected row need
     * restyling.
     */
    public void refreshStyle() {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContent;
        View vBlue;
        TextView tvTypeName;
        ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rlContent);
            vBlue = itemView.findViewById(R.id.vBlue);
            tvTypeName = (TextView) itemView.findViewById(R.id.tvTypeName);
            ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
        }
    }
}
