/*
 * Lists gifts with their names and remaining counts, and gives each row a release button that
 * reports its position to the callback passed at construction. The adapter owns its list: clear
 * empties it and add appends a batch, and each is followed by a full redraw.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ActiveGiftListEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterGiftRelease extends RecyclerView.Adapter<AdapterGiftRelease.ViewHolder> {

    Activity activity;
    List<ActiveGiftListEntity.GiftResidueCountBean> list;
    onGiftClick monGiftClick;

    public AdapterGiftRelease(Activity activity, onGiftClick monGiftClick) {
        this.activity = activity;
        list = new ArrayList<>();
        this.monGiftClick = monGiftClick;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty batch is ignored and causes no redraw. Anything else is appended after the
     * existing items, so a caller refreshing from scratch calls clear first.
     */
    public void add(List<ActiveGiftListEntity.GiftResidueCountBean> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adaptergiftrelease, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (list.size() > 0) {
            holder.tvGiftName.setText(list.get(position).getGiftName() + "");
            holder.tvGiftCount.setText("数量/" + list.get(position).getGiftCount());
            holder.btnRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is called without a null check, so the constructor must receive
                    // a non-null onGiftClick. The position passed is the one captured when the row
                    // was bound.
                    monGiftClick.giftClick(view, position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvGiftName;
        TextView tvGiftCount;
        Button btnRelease;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGiftName = (TextView) itemView.findViewById(R.id.tvGiftName);
            tvGiftCount = (TextView) itemView.findViewById(R.id.tvGiftCount);
            btnRelease = (Button) itemView.findViewById(R.id.btnRelease);
        }
    }

    /**
     * Receives the tapped button and the index of its gift, which follows the order in which gifts
     * were appended.
     */
    public interface onGiftClick {
        void giftClick(View view, int postion);
    }
}
