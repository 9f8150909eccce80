/*
 * Shows recycling orders from RecoveryEntity.ListBean and lays out each row by the order's
 * publishStatue code. One row layout serves all states: binding shows or hides views, relabels the
 * titles, and picks the button text, background and target for each code, so one field can hold an
 * address in one state and a time range in another. Button clicks open OrderDetailActivity or
 * ShoppingRecoveryActivity for the order, and the cancel action goes to the IRecoveryListener set
 * by the caller. updata swaps the list and clear empties it, each followed by a full redraw.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.view.activity.mine.recovery.OrderDetailActivity;
import com.velbevan.shhb.view.activity.mine.recovery.ShoppingRecoveryActivity;

import java.util.ArrayList;

public class AdapterRecovery extends RecyclerView.Adapter<AdapterRecovery.ViewHolder> {
    int state = 1;
    ArrayList<RecoveryEntity.ListBean> listBeans = null;
    Activity activity;

    /**
     * Callback for the cancel action on orders in state "2"; it receives the row position and that
     * row's bean.
     */
    public interface IRecoveryListener {
        void setIRecoveryCancellListener(int position, RecoveryEntity.ListBean bean);
    }

    public IRecoveryListener iRecoveryListener;

    /**
     * Optional; while no listener is set, the cancel button does nothing.
     */
    public void setiRecoveryListener(IRecoveryListener iRecoveryListener) {
        this.iRecoveryListener = iRecoveryListener;
    }

    public AdapterRecovery(Activity activity, ArrayList<RecoveryEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public AdapterRecovery.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterrecovery, parent, false);
        return new AdapterRecovery.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterRecovery.ViewHolder holder, final int position) {
        // These views are hidden first because only the branches that need them make them visible
        // again. Without this, a recycled holder from a finished order would keep its top address,
        // and one from a pending order would keep its name.
        holder.tvAddressTop.setVisibility(View.GONE);
        holder.tvName.setVisibility(View.GONE);
        // Switching on a String needs publishStatue to be non-null. Codes outside "1" to "7" reach
        // default, and apart from the two views hidden above the holder keeps what it showed
        // before.
        switch (listBeans.get(position).getPublishStatue()) {
            // State "1" shows contact details and no cancel action; the "接单" button opens the
            // order detail screen by the order's id.
            case "1"://等待接单
                // Turns off row clicks so that a listener left on llContent by an earlier bind of
                // a finished order does not fire for a pending one.
                holder.llContent.setClickable(false);
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText("" + listBeans.get(position).getPublisher());
                holder.tvPhone.setVisibility(View.VISIBLE);
                holder.tvPhone.setText("" + listBeans.get(position).getMobile());
                holder.tvState.setText("等待接单");
                holder.tvState.setTextColor(activity.getResources().getColor(R.color.color15c47f));
                holder.tvaddressTitle.setText("预约地址：");
                holder.tvAddress.setText("" + listBeans.get(position).getAddress());
                holder.tvyaoqiu.setText("时间要求：");
                // The time requirement is rangeDate and rangeTime joined by four spaces.
                holder.tvTime.setText(listBeans.get(position).getRangeDate() + "    " + listBeans.get(position).getRangeTime());
                // INVISIBLE hides the cancel action but keeps its space in the layout.
                holder.btnCancel.setVisibility(View.INVISIBLE);
                holder.tvtypeTitle.setText("废品类型：");
                holder.tvtype.setText("" + listBeans.get(position).getMemo());
                holder.btnCommit.setText("接单");
                holder.btnCommit.setVisibility(View.VISIBLE);
                holder.btnCommit.setBackgroundResource(R.mipmap.ic_recoverybutton);
                holder.btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDetailActivity.startOrderDetailActivity(activity, "" + listBeans.get(position).getId());
                    }
                });
                break;
            // State "2" uses the same fields with red state text. The "去回收" button opens
            // ShoppingRecoveryActivity with the whole bean, and the cancel action becomes visible.
            case "2"://去回收
                holder.llContent.setClickable(false);
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText("" + listBeans.get(position).getPublisher());
                holder.tvPhone.setVisibility(View.VISIBLE);
                holder.tvPhone.setText("" + listBeans.get(position).getMobile());
                holder.tvState.setText("等待收取");
                holder.tvState.setTextColor(activity.getResources().getColor(R.color.colorff5c5c));
                holder.tvaddressTitle.setText("预约地址：");
                holder.tvAddress.setText("" + listBeans.get(position).getAddress());
                holder.tvyaoqiu.setText("时间要求：");
                holder.tvTime.setText(listBeans.get(position).getRangeDate() + "    " + listBeans.get(position).getRangeTime());
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.tvtypeTitle.setText("废品类型：");
                holder.tvtype.setText("" + listBeans.get(position).getMemo());
                holder.btnCommit.setText("去回收");
                holder.btnCommit.setVisibility(View.VISIBLE);
                holder.btnCommit.setBackgroundResource(R.mipmap.ic_recoverybutton);
                holder.btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShoppingRecoveryActivity.startShoppingRecoveryActivity(activity, listBeans.get(position));
                    }
                });
                // Only this branch assigns a cancel listener; the other states hide the cancel
                // view instead.
                holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iRecoveryListener != null) {
                            iRecoveryListener.setIRecoveryCancellListener(position, listBeans.get(position));
                        }
                    }
                });
                break;
            // States "3" and "4" share this layout and an "编辑" button that opens
            // ShoppingRecoveryActivity with the extra true argument; the check below tells the two
            // states apart.
            case "3":
            case "4"://编辑->等待用户确认
                holder.llContent.setClickable(false);
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText("" + listBeans.get(position).getPublisher());
                holder.tvPhone.setVisibility(View.VISIBLE);
                holder.tvPhone.setText("" + listBeans.get(position).getMobile());
                holder.tvaddressTitle.setText("预约地址：");
                holder.tvAddress.setText("" + listBeans.get(position).getAddress());
                holder.tvyaoqiu.setText("时间要求：");
                holder.tvTime.setText(listBeans.get(position).getRangeDate() + "    " + listBeans.get(position).getRangeTime());
                holder.btnCancel.setVisibility(View.INVISIBLE);
                holder.tvtypeTitle.setText("废品类型：");
                holder.tvtype.setText("" + listBeans.get(position).getMemo());
                holder.btnCommit.setText("编辑");
                holder.btnCommit.setVisibility(View.VISIBLE);
                holder.btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShoppingRecoveryActivity.startShoppingRecoveryActivity(activity, listBeans.get(position), true);
                    }
                });
                // This runs after setOnClickListener because that call makes the button clickable
                // again. Setting clickable to false afterwards is what keeps state "3" gray and
                // inert, while state "4" stays clickable with the normal background.
                if (listBeans.get(position).getPublishStatue().equals("3")) {
                    holder.btnCommit.setBackgroundResource(R.mipmap.ic_recoverygray);
                    holder.btnCommit.setClickable(false);
                    holder.tvState.setText("等待住户确认");
                    holder.tvState.setTextColor(activity.getResources().getColor(R.color.color15c47f));
                } else {
                    holder.btnCommit.setBackgroundResource(R.mipmap.ic_recoverybutton);
                    holder.btnCommit.setClickable(true);
                    holder.tvState.setText("订单信息有误");
                    holder.tvState.setTextColor(activity.getResources().getColor(R.color.colorbackgroundred));
                }

                break;
            // States "5", "6" and "7" use the finished layout. The whole row becomes clickable and
            // opens the order detail, the top line shows the address, and the phone and both
            // actions are hidden.
            case "5":
            case "6"://已完成
            case "7":
                holder.llContent.setClickable(true);
                holder.tvAddressTop.setVisibility(View.VISIBLE);
                holder.tvAddressTop.setText(listBeans.get(position).getAddress());
                holder.tvPhone.setVisibility(View.INVISIBLE);
                // Only "6" reads "已完成" in green; "5" and "7" both read "未回收" in red.
                if (listBeans.get(position).getPublishStatue().equals("6")) {
                    holder.tvState.setText("已完成");
                    holder.tvState.setTextColor(activity.getResources().getColor(R.color.color15c47f));
                } else {
                    holder.tvState.setText("未回收");
                    holder.tvState.setTextColor(activity.getResources().getColor(R.color.colorDB3325));
                }
                // In this layout the address-title row holds the time range, the time row holds
                // the recycle time, and the type row holds the points earned; a point value of 20
                // shows "20环保币".
                holder.tvaddressTitle.setText("时间要求：");
                holder.tvAddress.setText(listBeans.get(position).getRangeDate() + "    " + listBeans.get(position).getRangeTime());
                holder.tvyaoqiu.setText("收取时间：");
                holder.tvTime.setText("" + listBeans.get(position).getRecycleTime());
                holder.btnCancel.setVisibility(View.INVISIBLE);
                holder.tvtypeTitle.setText("获得环保币：");
                holder.tvtype.setText(listBeans.get(position).getPoint() + "环保币");
                holder.btnCommit.setVisibility(View.INVISIBLE);
                holder.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDetailActivity.startOrderDetailActivity(activity, "" + listBeans.get(position).getId());
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContent;
        TextView tvName;
        TextView tvAddressTop;//回收后显示
        TextView tvPhone;
        TextView tvState;
        TextView tvaddressTitle;//地址或时间标题
        TextView tvAddress;
        Button btnCommit;
        TextView tvyaoqiu;
        TextView tvTime;
        TextView btnCancel;
        TextView tvtypeTitle;//类型选项
        TextView tvtype;

        public ViewHolder(View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.llContent);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvAddressTop = (TextView) itemView.findViewById(R.id.tvAddressTop);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvaddressTitle = (TextView) itemView.findViewById(R.id.tvaddressTitle);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            btnCommit = (Button) itemView.findViewById(R.id.btnCommit);
            tvyaoqiu = (TextView) itemView.findViewById(R.id.tvyaoqiu);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            btnCancel = (TextView) itemView.findViewById(R.id.btnCancel);
            tvtypeTitle = (TextView) itemView.findViewById(R.id.tvtypeTitle);
            tvtype = (TextView) itemView.findViewById(R.id.tvtype);
        }
    }


    /**
     * Replaces the activity and the list, then redraws every row.
     */
    public void updata(Activity activity, ArrayList<RecoveryEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    /**
     * Drops the list so getItemCount returns 0 and the RecyclerView empties; a later updata can
     * supply a new list.
     */
    public void clear() {
        this.listBeans = null;
        notifyDataSetChanged();
    }
}
