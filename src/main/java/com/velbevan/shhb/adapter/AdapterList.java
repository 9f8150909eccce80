/*
 * Shows a list of titled entries and reports a tap on an entry's content area with its position
 * and code. In state 1, the rows at positions 0 and 7 show an empty placeholder block instead of
 * content; in every other state, each row shows content. The caller changes list and state
 * together through updata, which redraws all rows.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.FloatingboxEntity;

import java.util.ArrayList;

public class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolder> {
    Activity activity;
    /**
     * Layout mode chosen by the caller; only the value 1 gets special handling in
     * onBindViewHolder.
     */
    int state = 0;
    ArrayList<FloatingboxEntity> arrayList;

    public AdapterList(Activity activity, ArrayList<FloatingboxEntity> arrayList, int state) {
        this.activity = activity;
        this.state = state;
        this.arrayList = arrayList;
    }

    public OnclickAdatperList onclickAdatperList;

    public void setOnclickAdatperList(OnclickAdatperList onclickAdatperList) {
        this.onclickAdatperList = onclickAdatperList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(activity).inflate(R.layout.adapterlist, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        switch (state) {
            case 1:
                // Example in state 1 with ten items: rows 0 and 7 show the placeholder, and rows 1
                // to 6, 8 and 9 show content. Both branches set both views, so a recycled row
                // never keeps the wrong one visible.
                if (position == 0 || position == 7) {
                    holder.rlKong.setVisibility(View.VISIBLE);
                    holder.rlContent.setVisibility(View.GONE);
                } else {
                    holder.rlKong.setVisibility(View.GONE);
                    holder.rlContent.setVisibility(View.VISIBLE);


                }
                break;

            default:
                holder.rlKong.setVisibility(View.GONE);
                holder.rlContent.setVisibility(View.VISIBLE);
                break;


        }
        // The title is set even on placeholder rows, whose content area is hidden. Since the click
        // listener is on that area, placeholder rows cannot be tapped.
        holder.tvTitle.setText(arrayList.get(position).getName());
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onclickAdatperList != null)
                    onclickAdatperList.OnclickItem(position, arrayList.get(position).getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return arrayList.size();
    }

    public void updata(Activity activity, ArrayList<FloatingboxEntity> arrayList, int state) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.state = state;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContent, rlKong;
        TextView tvTitle, tvNum;

        public ViewHolder(View itemView) {
            super(itemView);
            rlContent = itemView.findViewById(R.id.rlContent);
            rlKong = itemView.findViewById(R.id.rlKong);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvNum = itemView.findViewById(R.id.tvNum);
        }
    }

    /**
     * The second argument receives the item's code from getCode, not its name.
     */
    public interface OnclickAdatperList {
        void OnclickItem(int posion, String name);
    }
}
