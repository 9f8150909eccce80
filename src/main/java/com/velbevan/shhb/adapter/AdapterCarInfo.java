/*
 * Shows CarMessageEntity records as numbered car rows with name, type, licence plate and service
 * life, putting "暂无信息" in place of any empty value. Row taps are passed to the listener given in
 * the constructor along with the row position. add() replaces the whole list rather than appending
 * to it, and ignores null or empty input, so it can't be used to empty the adapter.
 */
package com.velbevan.shhb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.CarMessageEntity;

import java.util.List;

/**
 * @description: 车辆管理
 */


public class AdapterCarInfo extends RecyclerView.Adapter<AdapterCarInfo.ViewHolder> {
    /**
     * Set only through the constructor and called without a null check on every row tap.
     */
    OnUpDataCarMsgItemClickLisener mOnUpDataCarMsgItemClickLisener;
    private List<CarMessageEntity> infos;
    private Context context;

    public AdapterCarInfo(Context context, List<CarMessageEntity> infos, OnUpDataCarMsgItemClickLisener mOnUpDataCarMsgItemClickLisener) {
        this.context = context;
        this.infos = infos;
        this.mOnUpDataCarMsgItemClickLisener = mOnUpDataCarMsgItemClickLisener;
    }

    /**
     * Replaces the stored reference; an empty or null argument leaves the current rows showing.
     */
    public void add(List<CarMessageEntity> infos) {
        if (infos != null && infos.size() > 0) {

            this.infos = infos;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_car, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (infos != null && infos.size() > 0) {
            // Numbering starts at 1: position 0 is shown as "车1", position 2 as "车3".
            holder.tvCarNum.setText("车" + (position + 1));
            // android.text.TextUtils.isEmpty is true for both null and "", so either shows the
            // placeholder.
            holder.tvCarUser.setText(TextUtils.isEmpty(infos.get(position).getName()) ? "暂无信息" : infos.get(position).getName());
            holder.tvCarType.setText(TextUtils.isEmpty(infos.get(position).getType()) ? "暂无信息" : infos.get(position).getType());
            holder.tvCarCard.setText(TextUtils.isEmpty(infos.get(position).getLicensePlate()) ? "暂无信息" : infos.get(position).getLicensePlate());
            holder.tvUseTime.setText(TextUtils.isEmpty(infos.get(position).getServiceLife()) ? "暂无信息" : infos.get(position).getServiceLife());
            //item的点击事件
            holder.mLlCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Reports the position captured at bind time, not the holder's current
                    // position.
                    mOnUpDataCarMsgItemClickLisener.onUpDataCarMsgItem(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return infos != null ? infos.size() : 0;
    }

    public interface OnUpDataCarMsgItemClickLisener {
        void onUpDataCarMsgItem(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCarNum;
        TextView tvCarUser;
        TextView tvCarType;
        TextView tvCarCard;
        TextView tvUseTime;
        LinearLayout mLlCar;


        public ViewHolder(View itemView) {
            super(itemView);
            mLlCar = (LinearLayout) itemView.findViewById(R.id.item_car_info);
            tvCarNum = (TextView) itemView.findViewById(R.id.tvCarNum);
            tvCarUser = (TextView) itemView.findViewById(R.id.tvCarUser);
            tvCarType = (TextView) itemView.findViewById(R.id.tvCarType);
            tvCarCard = (TextView) itemView.findViewById(R.id.tvCarCard);
            tvUseTime = (TextView) itemView.findViewById(R.id.tvUseTime);

        }
    }
}
