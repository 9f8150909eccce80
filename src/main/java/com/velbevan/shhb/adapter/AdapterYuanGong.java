/*
 * Shows a list of employees as single-choice rows; the row whose position equals the stored index
 * has its checkbox ticked. A tap stores that row's position and redraws every row so that only one
 * stays ticked. It then reports the position, name and id to an optional listener. update2 swaps
 * the list without touching the stored index.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.WorkOrderRenEntity;
import com.velbevan.shhb.interfaces.OnYuanGongListener;

import java.util.ArrayList;

/**
 * 员工选择列表
 */
public class AdapterYuanGong extends RecyclerView.Adapter<AdapterYuanGong.ViewHolder> {
    Activity activity;
    ArrayList<WorkOrderRenEntity.ListBean> listBeans;
    OnYuanGongListener onYuanGongListener;
    /**
     * Index of the selected row; it starts at 0, so the first employee appears ticked before any
     * tap.
     */
    private int state;

    public void setOnYuanGongListener(OnYuanGongListener onYuanGongListener){
      this.onYuanGongListener=onYuanGongListener;
    }

    public AdapterYuanGong(Activity activity, ArrayList<WorkOrderRenEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.adapteryuangong, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches set the checkbox, because a recycled holder would otherwise keep the tick
        // from the row it showed before.
        if (state == position) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.tvName.setText(listBeans.get(position).getName());
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored first, so the stored index already equals the tapped
                // position when the listener is called.
                update(position);
                if(onYuanGongListener!=null){
                    onYuanGongListener.setOnYuangongListener(position,listBeans.get(position).getName(),listBeans.get(position).getId());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout llContent;
        CheckBox checkBox;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            llContent = (RelativeLayout) itemView.findViewById(R.id.rlContent);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbbox);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

    public void update(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public void update2(Activity activity, ArrayList<WorkOrderRenEntity.ListBean> listBeans) {
        this.activity = activity;
        // The stored index is kept, so the same position stays ticked after a swap; for example,
        // index 2 ticks the third employee of the new list.
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }


}
