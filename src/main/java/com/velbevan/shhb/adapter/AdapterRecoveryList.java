/*
 * Lists the garbage items of a recycling order from ShoppingEntity.RecycleGarbageListBean, one row
 * per item with a picture, a name, a quantity and a point total. The list comes from the
 * constructor or from updata, which replaces it and redraws. A null list yields no rows.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShoppingEntity;
import com.velbevan.shhb.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class AdapterRecoveryList extends RecyclerView.Adapter<AdapterRecoveryList.ViewHolder> {
    ArrayList<ShoppingEntity.RecycleGarbageListBean> arrayList = null;
    Activity activity;

    public AdapterRecoveryList(Activity activity, ArrayList<ShoppingEntity.RecycleGarbageListBean> listBeans) {
        this.activity = activity;
        this.arrayList = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterrecoverylist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // xUtils loads the picture found at getPic into the row's ImageView.
        x.image().bind(holder.imgPic, arrayList.get(position).getPic());
        holder.tvShoppingName.setText("" + arrayList.get(position).getGarbage());
        // The point value is made into a String and passed with the quantity's text to
        // Utils.getNumA_X_NumB. The result is shown with the "环保币" suffix.
        holder.tvPrice.setText(Utils.getNumA_X_NumB(arrayList.get(position).getPoint() + "", arrayList.get(position).getQuantity().toString()) + "环保币");
        holder.tvNum.setText(arrayList.get(position).getQuantity());//每个废品添加数量
    }


    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPic;
        TextView tvShoppingName;
        TextView tvNum;//每个废品添加数量显示
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPic = (ImageView) itemView.findViewById(R.id.imgPic);
            tvShoppingName = (TextView) itemView.findViewById(R.id.tvShoppingName);
            tvNum = (TextView) itemView.findViewById(R.id.tvNum);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
        }
    }

    /**
     * Swaps the activity and the list together, then redraws every row.
     */
    public void updata(Activity activity, ArrayList<ShoppingEntity.RecycleGarbageListBean> listBeans) {
        this.activity = activity;
        this.arrayList = listBeans;
        notifyDataSetChanged();
    }
}
