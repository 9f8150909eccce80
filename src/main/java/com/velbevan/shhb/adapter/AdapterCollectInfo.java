/*
 * Renders a String array as selectable rows, where the row at isChecked gets a grey background,
 * the 306ba9 text color and a visible indicator, and every other row gets white with black text.
 * Tapping stores the row's layout position in isChecked and then calls the listener. The adapter
 * does not refresh rows itself after a tap, so the highlight moves only when rows are rebound.
 */
package com.velbevan.shhb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;

public class AdapterCollectInfo extends RecyclerView.Adapter<AdapterCollectInfo.ViewHolder> {
    //当前选中项的位置
    public int isChecked = 0;
    /**
     * Must be set before rows are bound, because onBindViewHolder attaches a click handler only
     * when it is non-null.
     */
    public OnItemClickListener mOnItemClickListener;
    private Context context;
    private String[] names;

    public AdapterCollectInfo(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_collect_info, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTvName.setText(names[position]);
        // With the default of 0 the first row starts highlighted; both branches are set because
        // holders are recycled.
        if (position == isChecked) {
            holder.mLlCollect.setBackgroundColor(Color.parseColor("#f6f6f6"));
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.color306ba9));
            holder.mIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.mLlCollect.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.mTvName.setTextColor(context.getResources().getColor(R.color.color000000));
            holder.mIndicator.setVisibility(View.GONE);
        }
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time rather than using the bound position, so the value matches
                    // the row's current place in the layout.
                    int layoutPosition = holder.getLayoutPosition();
                    isChecked = layoutPosition;
                    mOnItemClickListener.onItemClick(layoutPosition);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows.
        return names == null ? 0 : names.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mIndicator;
        private TextView mTvName;
        private LinearLayout mLlCollect;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlCollect = (LinearLayout) itemView.findViewById(R.id.ll_collect);
            mIndicator = (TextView) itemView.findViewById(R.id.vw_collect_indicator);
            mTvName = (TextView) itemView.findViewById(R.id.tv_collect_name);

        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
