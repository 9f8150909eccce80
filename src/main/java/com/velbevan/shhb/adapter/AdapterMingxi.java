/*
 * Feeds a list view of recycling detail lines, each showing garbage type, price per unit, quantity
 * and total coins. Row views are reused through a holder kept in the view's tag. The list is
 * replaced and redrawn through updata.
 */
package com.velbevan.shhb.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.RecoveryDetailEntity;
import com.velbevan.shhb.utils.TextUtils;

import java.util.ArrayList;

public class AdapterMingxi extends BaseAdapter {
    Activity activity;
    ArrayList<RecoveryDetailEntity.RecycleDetailListBean> listBean;

    public AdapterMingxi(Activity activity, ArrayList<RecoveryDetailEntity.RecycleDetailListBean> listBean) {
        this.activity = activity;
        this.listBean = listBean;
    }

    @Override
    public int getCount() {
        return listBean == null ? 0 : listBean.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself instead of the row's bean, so getItem yields an Integer.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its four text views in the tag. A recycled
        // row reads them back, so findViewById runs once per row view.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.adaptermingxi, viewGroup, false);
            holder.tvType = (TextView) view.findViewById(R.id.tvType);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            holder.tvNum = (TextView) view.findViewById(R.id.tvNum);
            holder.tvYibiNum = (TextView) view.findViewById(R.id.tvYibiNum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvType.setText(TextUtils.getStringText(listBean.get(i).getGarbage()));
        holder.tvPrice.setText(listBean.get(i).getPoint() + "环保币/" + listBean.get(i).getUnit());
        // Drops the last three characters of the quantity text, so 12.00 becomes 12. A quantity
        // shorter than three characters makes substring throw.
        holder.tvNum.setText(listBean.get(i).getQuantity().substring(0, listBean.get(i).getQuantity().length() - 3));
        holder.tvYibiNum.setText(listBean.get(i).getTotalPoint() + "环保币");
        return view;
    }

    public void updata(Activity activity, ArrayList<RecoveryDetailEntity.RecycleDetailListBean> listBean) {
        this.activity = activity;
        this.listBean = listBean;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView tvType, tvPrice, tvNum, tvYibiNum;
    }
}
