/*
 * Shows households as cards with name, phone, address, a coloured badge for the residence state
 * and a highlight on one of four classification cells. A tap on a card opens the household detail
 * screen with the whole bean passed in a Bundle. If the household has no customer id, the tap
 * shows a short toast instead. The list comes from the constructor or updata and may be null, in
 * which case no rows appear.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.HouseHoldEntity;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.activity.main.household.HouseholdDetailActivity;

import java.util.ArrayList;

public class AdapterHousehold extends RecyclerView.Adapter<AdapterHousehold.ViewHolder> {
    Activity context;
    ArrayList<HouseHoldEntity.ListBean> listBeans;

    public AdapterHousehold(Activity context, ArrayList<HouseHoldEntity.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.adapterhousehold, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvhouseholdName.setText(TextUtils.getStringText(listBeans.get(position).getCustomerName()));
        // Phone and address get fixed caption prefixes, and each value goes through
        // TextUtils.getStringText before display.
        holder.tvPhone.setText("电话：" + TextUtils.getStringText(listBeans.get(position).getCustomerMobile()));
        holder.tvAddress.setText("地址：" + TextUtils.getStringText(listBeans.get(position).getFullName()));
        // Each state code sets background, text colour and caption together, so for codes 1 to 4
        // the three always agree. Any other code leaves all three as the recycled view last had
        // them.
        switch (listBeans.get(position).getResidentQuartersState()) {
            case 1://停用
                holder.ivState.setBackgroundResource(R.drawable.bg_advise_tip_orange);
                holder.ivState.setTextColor(Color.parseColor("#f55449"));
                holder.ivState.setText("冻结");
                break;
            case 2://正常
                holder.ivState.setBackgroundResource(R.drawable.bg_advise_tip_green);
                holder.ivState.setTextColor(Color.parseColor("#06cfa6"));
                holder.ivState.setText("正常");
                break;
            case 3://待审核
                holder.ivState.setBackgroundResource(R.drawable.bg_house_tip_yellow);
                holder.ivState.setTextColor(Color.parseColor("#f59b29"));
                holder.ivState.setText("待审核");
                break;
            case 4://申诉中
                holder.ivState.setBackgroundResource(R.drawable.bg_house_tip_blue);
                holder.ivState.setTextColor(Color.parseColor("#097CF6"));
                holder.ivState.setText("申诉中");
                break;
            default:
                break;
        }
        // A null level is switched on as text and matches no case. The four cells are reset
        // first, so a recycled row drops the highlight of an earlier item.
        for (TextView tv : new TextView[]{holder.tvA, holder.tvB, holder.tvC, holder.tvD}) {
            tv.setBackgroundColor(Color.TRANSPARENT);
        }
        // Exactly one of the four cells is highlighted for levels A to D. Any other value,
        // including lower case, leaves all four transparent.
        switch (String.valueOf(listBeans.get(position).getClassificationLevel())) {
            case "A":
                holder.tvA.setBackgroundColor(Color.parseColor("#06cfa6"));
                break;
            case "B":
                holder.tvB.setBackgroundColor(Color.parseColor("#06cfa6"));
                break;
            case "C":
                holder.tvC.setBackgroundColor(Color.parseColor("#06cfa6"));
                break;
            case "D":
                holder.tvD.setBackgroundColor(Color.parseColor("#06cfa6"));
                break;
        }
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only households with a customer id open the detail screen. The bean goes into
                // the Bundle under the key houseInfo, and putSerializable accepting it means
                // ListBean is Serializable.
                if (listBeans.get(position).getCustomerId() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("houseInfo", listBeans.get(position));
                    HouseholdDetailActivity.startHouseholdDetailActivity(context, bundle);
                } else {
                    Toast.makeText(context, "暂无该户的详细信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans != null ? listBeans.size() : 0;
    }


    /**
     * Replaces the list and the Activity used for inflation, toasts and starting the detail
     * screen, then rebinds all rows.
     */
    public void updata(Activity context, ArrayList<HouseHoldEntity.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvhouseholdName, tvPhone, tvAddress, tvA, tvB, tvC, tvD;
        TextView ivState;
        LinearLayout llContent;

        public ViewHolder(View itemView) {
            super(itemView);
            // The clickable card is the view with id llparent. Each holder looks up its views once
            // when it is created.
            llContent = (LinearLayout) itemView.findViewById(R.id.llparent);
            tvhouseholdName = (TextView) itemView.findViewById(R.id.tvhouseholdName);
            ivState = (TextView) itemView.findViewById(R.id.ivState);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvA = (TextView) itemView.findViewById(R.id.tvA);
            tvB = (TextView) itemView.findViewById(R.id.tvB);
            tvC = (TextView) itemView.findViewById(R.id.tvC);
            tvD = (TextView) itemView.findViewById(R.id.tvD);
        }
    }
}
