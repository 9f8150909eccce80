/*
 * Lists exam records with title, start time and score, and marks each row as passed or failed by
 * comparing the score with the pass mark. A failed row shows the igGuo image and the score in the
 * title color. A passed row hides the image and uses the highlight color. updata swaps the list by
 * reference, and clear empties that same list object.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ExamRecordEntity;
import com.velbevan.shhb.utils.TextUtils;

import java.util.ArrayList;

public class AdapterExamRecord extends RecyclerView.Adapter<AdapterExamRecord.ViewHolder>{
    Activity activity;
    ArrayList<ExamRecordEntity.ListBean> listBeans = null;

    public AdapterExamRecord(Activity activity, ArrayList<ExamRecordEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterexamrecord, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(TextUtils.getStringText(listBeans.get(position).getExamTitle()));
        // Concatenating with an empty string turns whatever type the getter returns into text for
        // setText.
        holder.tvTime.setText(listBeans.get(position).getExamStartTime()+"");
        holder.tvScore.setText(String.valueOf(listBeans.get(position).getExamScore()));
        // The comparison is inclusive, so a score of 60 against a standard of 60 counts as passed
        // and hides igGuo.
        if (listBeans.get(position).getExamScore()>=listBeans.get(position).getStandardScore()){
            // Both branches set visibility and color, because a recycled holder would otherwise
            // keep the previous row's pass or fail styling.
            holder.igGuo.setVisibility(View.GONE);
            holder.tvScore.setTextColor(activity.getResources().getColor(R.color.colorFF6D00));
        }else{
            holder.igGuo.setVisibility(View.VISIBLE);
            holder.tvScore.setTextColor(activity.getResources().getColor(R.color.colorTitleColor));
        }


    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, but clear() below would throw on one.
        return listBeans == null ? 0 : listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContent;
        TextView tvTitle,tvScore,tvTime;
        ImageView igGuo;
        public ViewHolder(View view) {
            super(view);
            rlContent = view.findViewById(R.id.rlContent);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvTime = view.findViewById(R.id.tvTime);
            tvScore = view.findViewById(R.id.tvScore);
            igGuo = view.findViewById(R.id.igGuo);
        }
    }
    /**
     * Replaces the reference without copying, so clear() later empties this caller's list.
     */
    public void updata(Activity activity, ArrayList<ExamRecordEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }
    /**
     * Empties the shared list in place and notifies the view, and a null list throws.
     */
    public void clear() {
        this.listBeans.clear();
        notifyDataSetChanged();
    }
}
