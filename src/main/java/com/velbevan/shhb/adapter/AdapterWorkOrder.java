/*
 * Lists work orders with number, description, report time and address, and opens the order's
 * detail screen when a row is tapped. An int mode, passed at construction or through update,
 * selects the row variant: mode 1 hides the assignee line, and any other value shows who the order
 * was assigned to. The type code on each order chooses between a fault-repair label and a
 * complaint-suggestion label, both drawn in the same color. The list is held by reference, so
 * clear empties the caller's list too.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.WorkOrderEntity;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.activity.mine.workorder.WorkOrderDetailActivity;

import java.util.ArrayList;

/**
 * 工单adapter
 */
public class AdapterWorkOrder extends RecyclerView.Adapter<AdapterWorkOrder.ViewHolder> {
    Activity context;
    ArrayList<WorkOrderEntity.ListBean> listBeans;

    public AdapterWorkOrder(Activity context, ArrayList<WorkOrderEntity.ListBean> listBeans, int state) {
        this.context = context;
        this.listBeans = listBeans;
        this.state = state;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's state argument
     * always replaces this 1 even though the declaration appears after the constructor.
     */
    int state = 1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapterworkorder, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        holder.tvworkorderNum.setText("工单编号:" + TextUtils.getStringText(listBeans.get(position).getOrderNo()));
        holder.tvContent.setText(TextUtils.getStringText(listBeans.get(position).getDescription()));
        // Concatenating with "" turns the time into a String before the helper sees it, whatever
        // its declared type.
        holder.tvTime.setText("上报时间：" + TextUtils.getStringText(listBeans.get(position).getDistributionTime() + ""));
        holder.tvAddress.setText("工单地址:" + TextUtils.getStringText(listBeans.get(position).getUserAddress()));

        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens details by the order id, with an empty string as the second argument;
                // position is the one captured at bind time.
                WorkOrderDetailActivity.startWorkOrderDetailActivity(context, listBeans.get(position).getId(), "");
            }
        });
        // Rows in mode 1 hide the assignee line, and because holders are recycled, the other
        // branch must set it visible again.
        if (state == 1) {
            holder.tvZhiPaiRen.setVisibility(View.GONE);
            // Comparing from the literal means a null type falls through to the complaint label
            // instead of throwing; for example type "2" and type null both show 投诉建议.
            if ("1".equals(listBeans.get(position).getType())) {
                holder.tvstate.setText("故障报修");
                holder.tvstate.setTextColor(context.getResources().getColor(R.color.colorDB3325));
            } else {
                holder.tvstate.setText("投诉建议");
                holder.tvstate.setTextColor(context.getResources().getColor(R.color.colorDB3325));

            }
        } else {
            holder.tvZhiPaiRen.setVisibility(View.VISIBLE);
            holder.tvZhiPaiRen.setText("指派给:" + TextUtils.getStringText(listBeans.get(position).getEmpolyeeName()));

            if ("1".equals(listBeans.get(position).getType())) {
                holder.tvstate.setText("故障报修");
                holder.tvstate.setTextColor(context.getResources().getColor(R.color.colorDB3325));
            } else {
                holder.tvstate.setText("投诉建议");
                holder.tvstate.setTextColor(context.getResources().getColor(R.color.colorDB3325));
            }

        }


    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llContent;
        TextView tvworkorderNum;
        TextView tvstate;
        TextView tvContent;
        TextView tvTime;
        TextView tvAddress;
        TextView tvZhiPaiRen;

        public ViewHolder(View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.llContent);
            tvworkorderNum = (TextView) itemView.findViewById(R.id.tvworkorderNum);
            tvstate = (TextView) itemView.findViewById(R.id.tvstate);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvZhiPaiRen = (TextView) itemView.findViewById(R.id.tvZhiPaiRen);
        }
    }

    /**
     * The mode is updated together with the list, so switching between modes redraws every row in
     * the new variant.
     */
    public void update(Activity context, ArrayList<WorkOrderEntity.ListBean> listBeans,int state) {
        this.context = context;
        this.listBeans = listBeans;
        this.state = state;
        notifyDataSetChanged();
    }
    /**
     * Empties the held list in place and sends no change notification, so old rows stay on screen
     * until the next notify, such as the one in update.
     */
    public void clear() {
       this.listBeans.clear();
    }



}
