/*
 * Shows gift-send records, one row each, with receiver name, mobile, date, gift name and count.
 * The adapter keeps its own list, which starts empty. Callers reset it with clear and grow it with
 * add, so several pages of results can be appended to one list.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ActiveGiftSendListEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterReleaseRecord extends RecyclerView.Adapter<AdapterReleaseRecord.ViewHolder> {

    Activity activity;
    List<ActiveGiftSendListEntity.ListBean> listBeans;

    public AdapterReleaseRecord(Activity activity) {

        this.activity = activity;
        listBeans = new ArrayList<>();
    }


    /**
     * Empties the list and redraws, so the next add starts from nothing.
     */
    public void clear() {

        listBeans.clear();
        notifyDataSetChanged();
    }


    /**
     * Appends to the rows already held rather than replacing them; a null or empty page is ignored
     * and nothing is redrawn.
     */
    public void add(List<ActiveGiftSendListEntity.ListBean> list) {

        if (list != null && list.size() > 0) {
            listBeans.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterreleaserecord, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tvName.setText(listBeans.get(position).getReceiverName());
        holder.tvPhone.setText(listBeans.get(position).getUserMobile());
        holder.tvTime.setText(listBeans.get(position).getGetDate());
        holder.tvGift.setText(listBeans.get(position).getGiftName());
        // Concatenating with "" turns the count into text before it is shown.
        holder.tvNum.setText("" + listBeans.get(position).getGetCount());
    }

    @Override
    public int getItemCount() {

        return listBeans == null ? 0 : listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPhone;
        TextView tvTime;
        TextView tvGift;
        TextView tvNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvGift = itemView.findViewById(R.id.tvGift);
            tvNum = itemView.findViewById(R.id.tvNum);
        }
    }
}
