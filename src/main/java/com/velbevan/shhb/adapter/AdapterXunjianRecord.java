/*
 * Binds inspection-record rows, showing each record's amenity area name, creation date and
 * inspection score in three text views. The list is read on every bind, and updata swaps it and
 * redraws the whole list.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.InspectionRecordBean;
import com.velbevan.shhb.utils.TextUtils;

import java.util.ArrayList;

/**
 * 巡检记录
 */
public class AdapterXunjianRecord extends RecyclerView.Adapter<AdapterXunjianRecord.ViewHolder> {
    Activity activity;
    ArrayList<InspectionRecordBean.ListBean> listBeans;

    public AdapterXunjianRecord(Activity activity, ArrayList<InspectionRecordBean.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public AdapterXunjianRecord.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterxunjianrecord, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterXunjianRecord.ViewHolder holder, int position) {

        // The area name and the score are concatenated with "", so non-String values reach the
        // helper as text; the date is passed exactly as returned.
        holder.tvSheshiPoint.setText(TextUtils.getStringText(listBeans.get(position).getAmenityAreaName() + ""));
        holder.tvTime.setText(TextUtils.getStringText(listBeans.get(position).getCreateDate()));
        holder.tvScore.setText(TextUtils.getStringText(listBeans.get(position).getInspeScore() + ""));

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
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
     * Takes a new Activity along with the list because the inflater in onCreateViewHolder is built
     * from it.
     */
    public void updata(Activity activity, ArrayList<InspectionRecordBean.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }
}
