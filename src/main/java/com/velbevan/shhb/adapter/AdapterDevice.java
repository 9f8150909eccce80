/*
 * Lists devices from DeviceListEntity.ListBean, showing terminal number, address, and state and
 * type text from DeviceState, with the state colored green for 0 or 15 and red otherwise. A tap
 * picks its action by terminal type: 8 marks tvZhuangdai blue and opens ABCDeviceDetailActivity
 * with false, 10 to 14 mark it gray and open it with true, and any other type only marks it gray.
 * update() replaces the list and activity and redraws; clear() empties the list without notifying.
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
import com.velbevan.shhb.bean.DeviceListEntity;
import com.velbevan.shhb.utils.DeviceState;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.activity.device.ABCDeviceDetailActivity;

import java.util.ArrayList;

public class AdapterDevice extends RecyclerView.Adapter<AdapterDevice.ViewHolder> {
    Activity context;
    ArrayList<DeviceListEntity.ListBean> list;

    public AdapterDevice(Activity context, ArrayList<DeviceListEntity.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapterdevice, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvDeviceNum.setText(TextUtils.getStringText(list.get(position).getTerminalNo()));
        holder.tvDeviceAddress.setText(TextUtils.getStringText(list.get(position).getAddress()));
        holder.tvDeviceState.setText(DeviceState.getDeviceState(list.get(position).getTerminalState()));
        // Example: state 0 or 15 gives colorgreen, while 3 or any other value gives
        // colorbackgroundred; both branches are needed since holders are recycled.
        switch (list.get(position).getTerminalState()) {
            case 0:
            case 15:
                holder.tvDeviceState.setTextColor(context.getResources().getColor(R.color.colorgreen));
                break;
            default:
                holder.tvDeviceState.setTextColor(context.getResources().getColor(R.color.colorbackgroundred));
                break;
        }

        holder.tvDeviceType.setText(DeviceState.getDeviceType(list.get(position).getTerminalType()));
        // The listener reads the list and changes tvZhuangdai at tap time, using the position
        // captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 10 to 14 share one branch by falling through the empty cases to the code
                // after 14.
                switch (list.get(position).getTerminalType()) {
                    case 8:
                        holder.tvZhuangdai.setBackgroundResource(R.mipmap.ic_chuliblue);
                        holder.tvZhuangdai.setTextColor(context.getResources().getColor(R.color.color306ba9));
                        // The last argument is the only difference between the type 8 call and the
                        // type 10 to 14 call below.
                        ABCDeviceDetailActivity.startABCDeviceDetailActivity(context, list.get(position).getId(), list.get(position).getTerminalNo(), false);

                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:

                        holder.tvZhuangdai.setBackgroundResource(R.mipmap.ic_chuligray);
                        holder.tvZhuangdai.setTextColor(context.getResources().getColor(R.color.colorfontgrayColor2));
                        ABCDeviceDetailActivity.startABCDeviceDetailActivity(context, list.get(position).getId(), list.get(position).getTerminalNo(),true);
                        break;
                    default:
                        holder.tvZhuangdai.setBackgroundResource(R.mipmap.ic_chuligray);
                        holder.tvZhuangdai.setTextColor(context.getResources().getColor(R.color.colorfontgrayColor2));

                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeviceNum;
        TextView tvZhuangdai;
        TextView tvDeviceType;//机型
        TextView tvDeviceAddress;//设备地址
        TextView tvDeviceState;//设备状态
        LinearLayout llContent;


        public ViewHolder(View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.llContent);
            tvDeviceNum = (TextView) itemView.findViewById(R.id.tvDeviceNum);
            tvZhuangdai = (TextView) itemView.findViewById(R.id.tvZhuangdai);
            tvDeviceType = (TextView) itemView.findViewById(R.id.tvDeviceType);
            tvDeviceAddress = (TextView) itemView.findViewById(R.id.tvDeviceAddress);
            tvDeviceState = (TextView) itemView.findViewById(R.id.tvDeviceState);


        }
    }

    /**
     * Replaces the list reference and activity, then rebinds every row.
     */
    public void update(Activity activity, ArrayList<DeviceListEntity.ListBean> listBean) {
        this.context = activity;
        this.list = listBean;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and calls no notify method, so the shown rows change only at the
     * next notify, such as the one in update().
     */
    public void clear() {
        list.clear();
    }
}
