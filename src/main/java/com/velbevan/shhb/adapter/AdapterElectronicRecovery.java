/*
 * Shows electronic recovery entries as rows with address, publisher and publish time, and tapping
 * a row opens PrintActivity with that entry's details as Intent extras. The adapter holds the list
 * by reference. updata swaps in a new list and clear drops it, and both redraw every row. The
 * weight and garbage type sent to the print screen come only from the first item of the entry's
 * recycle-detail list.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ElectronicRecoveryEntity;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.view.activity.mine.electronicscale.PrintActivity;

import java.util.List;

public class AdapterElectronicRecovery extends RecyclerView.Adapter<AdapterElectronicRecovery.ViewHolder> {

    Activity activity;
    int state = 1;
    List<ElectronicRecoveryEntity.ListBean> listBeans = null;
    public AdapterElectronicRecovery(Activity activity, List<ElectronicRecoveryEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }
    /**
     * Callback that takes an id and an entry of the RecoveryEntity type, not the
     * ElectronicRecoveryEntity type this adapter binds.
     */
    public interface IRecoveryListener {
        void setIRecoveryCancellListener(int id, RecoveryEntity.ListBean listBean);
    }

    public IRecoveryListener iRecoveryListener;

    public void setiRecoveryListener(IRecoveryListener iRecoveryListener) {
        this.iRecoveryListener = iRecoveryListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterelectronicrecovery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvAddress.setText(listBeans.get(position).getAddress());
        holder.name.setText(listBeans.get(position).getPublisher());
        holder.time.setText(listBeans.get(position).getPublishTime());
        // A fresh listener is set on every bind, so a recycled view never keeps the click target
        // of its previous row. The list is read when the click happens, not when the row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,PrintActivity.class);
                intent.putExtra("name",listBeans.get(position).getPublisher());
                intent.putExtra("phone",listBeans.get(position).getMobile());
                // Only element 0 of the detail list is used, and an empty detail list throws
                // IndexOutOfBoundsException on tap.
                intent.putExtra("weight",String.valueOf(listBeans.get(position).getRecycleDetailList().get(0).getWeight()));
                intent.putExtra("type",listBeans.get(position).getRecycleDetailList().get(0).getGarbage());
                // Point per unit weight, rounded to the whole price the receipt after weighing
                // shows, e.g. point 16.5 and weight 2.75 give 6.
                intent.putExtra("point",String.valueOf(Math.round(listBeans.get(position).getPoint()/listBeans.get(position).getRecycleDetailList().get(0).getWeight())));
                intent.putExtra("address",listBeans.get(position).getAddress());
                intent.putExtra("time",listBeans.get(position).getRecycleTime());
                intent.putExtra("manager",listBeans.get(position).getRecycleName());
                intent.putExtra("image",listBeans.get(position).getImage());
                intent.putExtra("score",listBeans.get(position).getScore());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, which is the state clear() leaves behind.
        return listBeans == null ? 0 : listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddress,name,time;

        public ViewHolder(View view) {
            super(view);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * after the next notify.
     */
    public void updata(Activity activity, List<ElectronicRecoveryEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }
    /**
     * Drops the reference instead of emptying the list, so the list the caller passed in keeps its
     * contents.
     */
    public void clear() {
        this.listBeans = null;
        notifyDataSetChanged();
    }
}
