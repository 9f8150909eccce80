/*
 * Lists classification score records with barcode, score and creation date, and opens
 * ClassificationScoreDetailsRecordActivity for a tapped row with the record id put in a Bundle
 * under the key "id". updata() swaps in a new list and activity and redraws every row; the adapter
 * keeps no other state.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ClassRecordListEntity;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScoreDetailsRecordActivity;

import java.util.ArrayList;

/**
 * @description: 分类得分记录
 */


public class AdapterClassificationscorerecord extends RecyclerView.Adapter<AdapterClassificationscorerecord.ViewHolder> {
    Activity activity;
    ArrayList<ClassRecordListEntity.ListBean> listBeans;

    public AdapterClassificationscorerecord(Activity activity, ArrayList<ClassRecordListEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterclassificationscorerecord, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Prefixing "" turns any value into text; a null field shows as "null".
        holder.tvBianma.setText("" + listBeans.get(position).getBarcode());
        holder.tvScore.setText("" + listBeans.get(position).getScore());
        holder.tvTime.setText("" + listBeans.get(position).getCreateDate());
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives the id as a long under "id"; the list is read at tap
                // time using the bind-time position.
                bundle.putLong("id", listBeans.get(position).getId());
                ClassificationScoreDetailsRecordActivity.startClassificationScoreDetailsRecordActivity(activity, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return listBeans == null ? 0 : listBeans.size() ;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContent;
        TextView tvBianma;
        TextView tvScore;
        TextView tvTime;


        public ViewHolder(View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.llContent);
            tvBianma = (TextView) itemView.findViewById(R.id.tvBianma);
            tvScore = (TextView) itemView.findViewById(R.id.tvScore);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);

        }
    }

    /**
     * Replaces the list reference rather than copying into the old one, then rebinds all rows.
     */
    public void updata(Activity activity, ArrayList<ClassRecordListEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }
}
