/*
 * Lists QinyunEntity.ListBean records, one row per entry with an amenity area name, a creation
 * date and a cleanup score. The list comes from the constructor or from updata, which replaces it
 * and redraws all rows. A null list yields no rows.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.QinyunEntity;
import com.velbevan.shhb.utils.TextUtils;

import java.util.ArrayList;

public class AdapterQinyunRecord extends RecyclerView.Adapter<AdapterQinyunRecord.ViewHolder> {
    Activity activity;
    ArrayList<QinyunEntity.ListBean> listBeans;

    public AdapterQinyunRecord(Activity activity, ArrayList<QinyunEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }


    @Override
    public AdapterQinyunRecord.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the adapterxunjianrecord row layout; ViewHolder looks up its three text views by
        // id.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterxunjianrecord, parent, false);
        return new AdapterQinyunRecord.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterQinyunRecord.ViewHolder holder, final int position) {
        // Each value goes through TextUtils.getStringText before it is displayed.
        holder.tvSheshiPoint.setText(TextUtils.getStringText(listBeans.get(position).getAmenityareaName()));
        holder.tvTime.setText(TextUtils.getStringText(listBeans.get(position).getCreateDate()));
        // The score is turned into a String by concatenation so it can pass through the same
        // helper as the text fields.
        holder.tvScore.setText(TextUtils.getStringText(listBeans.get(position).getCleanupScore() + ""));
    }


    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSheshiPoint;
        TextView tvTime;
        TextView tvScore;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSheshiPoint = (TextView) itemView.findViewById(R.id.tvSheshiPoint);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvScore = (TextView) itemView.findViewById(R.id.tvScore);
        }
    }


    /**
     * Swaps the activity and the list together, then redraws every row.
     */
    public void updata(Activity activity, ArrayList<QinyunEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }
}
