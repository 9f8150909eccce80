/*
 * Shows a list of activities in a RecyclerView. Each row is rendered one of two ways according to
 * the adapter-wide state. State 1 shows the description, and a tap opens the input screen. State 2
 * shows the first image, and a tap opens the detail screen. The adapter owns its list: updata
 * replaces the contents and the state, clear empties the list, and both trigger a full rebind.
 * Each tap passes the row's id under the key activityId.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ActiveListEntity;
import com.velbevan.shhb.view.activity.main.active.ActiveDetailActivity;
import com.velbevan.shhb.view.activity.main.active.ActiveInputActivity;

import java.util.ArrayList;
import java.util.List;

public class AdapterActive extends RecyclerView.Adapter<AdapterActive.ViewHolder> {

    Activity activity;
    int state;//1：进行中，2：已结束
    /**
     * Created empty in the constructor and never reassigned, so clear and updata change it in
     * place instead of keeping the caller's list.
     */
    List<ActiveListEntity.ListBean> activeList;

    public AdapterActive(Activity activity, int state){
        this.activity = activity;
        this.state = state;
        activeList = new ArrayList<>();
    }

    public void clear() {
        activeList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.adapteractive, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A state other than 1 or 2 runs neither branch, so a recycled row keeps whatever it
        // showed before.
        if(activeList.size() > 0){
            if (state == 1){//进行中
                holder.tvActiveTitle.setText(activeList.get(position).getActivityName());
                holder.tvState.setBackgroundResource(R.mipmap.ic_activegoing);
                holder.tvState.setText("进行中");
                // Both branches set the visibility of ivPic and tvContent explicitly, because a
                // recycled row may have been bound in the other state.
                holder.ivPic.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(activeList.get(position).getActivityDescribe());
                holder.llContent.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        //进行中的活动，进入活动录入界面
                        Bundle bundle = new Bundle();
                        // position is captured at bind time, so the tap reads whichever entry sits
                        // at that index when the click happens.
                        bundle.putLong("activityId",activeList.get(position).getId());
                        ActiveInputActivity.startActiveInputActivity(activity,bundle);
                    }
                });
            }else if (state == 2){//已结束
                holder.tvActiveTitle.setText(activeList.get(position).getActivityName());
                holder.ivPic.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.GONE);
                // Only the first of the comma-separated image URLs is shown. With no images the
                // recycled view is cleared.
                if (!TextUtils.isEmpty(activeList.get(position).getImages())){
                    String[] images = activeList.get(position).getImages().split(",");
                    Glide.with(activity).load(images[0]).into(holder.ivPic);
                } else {
                    Glide.with(activity).load((String) null).into(holder.ivPic);
                }
                holder.tvState.setBackgroundResource(R.mipmap.ic_activefinish);
                holder.tvState.setText("已结束");
                holder.llContent.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        //已经结束的活动，要进入活动详情界面
                        Bundle bundle = new Bundle();
                        bundle.putLong("activityId",activeList.get(position).getId());
                        ActiveDetailActivity.startActiveDetailActivity(activity,bundle);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return activeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContent;
        TextView tvActiveTitle;
        TextView tvState;
        TextView tvContent;
        ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.llContent);
            tvActiveTitle = (TextView) itemView.findViewById(R.id.tvActiveTitle);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            ivPic = (ImageView)itemView.findViewById(R.id.ivPic);
        }
    }

    /**
     * Replaces the activity and state used for every row, then copies the list's entries into the
     * adapter's own list. A null or empty list leaves the adapter empty, and later changes to the
     * caller's list do not show.
     */
    public void updata(Activity activity, int state, List<ActiveListEntity.ListBean> list){
        this.activity = activity;
        this.state = state;
        Log.e("-- 活动类型", "=== "+state);
        clear();
        if (list != null && list.size() > 0) {
            activeList.addAll(list);
        }
        notifyDataSetChanged();
    }

}
