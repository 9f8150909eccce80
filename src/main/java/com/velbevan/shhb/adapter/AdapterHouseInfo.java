/*
 * Lists households with name, phone and address, and reports a tap on a row to an optional
 * listener. The caller swaps in a new list with updata, which redraws every row.
 */
package com.velbevan.shhb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.HouseHoldEntity;

import java.util.ArrayList;

public class AdapterHouseInfo extends RecyclerView.Adapter<AdapterHouseInfo.ViewHolder> {
    Context context;
    /**
     * May be null; getItemCount then returns 0 and no row is bound.
     */
    ArrayList<HouseHoldEntity.ListBean> listBean;


    public AdapterHouseInfo(Context context, ArrayList<HouseHoldEntity.ListBean> listBean) {
        this.context = context;
        this.listBean = listBean;
    }

    public IHouseInfo iHouseInfo;

    public void setiHouseInfo(IHouseInfo iHouseInfo) {
        this.iHouseInfo = iHouseInfo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.adapterhouseinfo, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Concatenating with an empty string turns a null field into the text null instead of
        // throwing.
        holder.tvName.setText(listBean.get(position).getCustomerName() + "");
        holder.tvPhone.setText(listBean.get(position).getCustomerMobile() + "");
        holder.tvAddress.setText(listBean.get(position).getFullName() + "");

        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional. When set, it gets the bound position and the bean at
                // that position, read at click time from the current list.
                if (iHouseInfo != null)
                    iHouseInfo.setIHouseInfo(position, listBean.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return listBean == null ? 0 : listBean.size();
    }

    /**
     * Keeps the caller's context and list reference, then rebinds all rows.
     */
    public void updata(Context context, ArrayList<HouseHoldEntity.ListBean> listBean) {
        this.context = context;
        this.listBean = listBean;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContent;
        TextView tvName, tvPhone, tvAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.llContent);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvAddress = itemView.findViewById(R.id.tvAddress);
        }
    }

    /**
     * Callback for a row tap, given the row's index and its household.
     */
    public interface IHouseInfo {
        void setIHouseInfo(int positon, HouseHoldEntity.ListBean listBean);
    }
}
