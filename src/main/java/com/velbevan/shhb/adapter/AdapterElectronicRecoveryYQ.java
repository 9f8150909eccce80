/*
 * Binds the same row layout as AdapterElectronicRecovery to a different entry type. A tap does not
 * open a screen. It hands the tapped entry's id to whatever listener is registered. updata
 * replaces the list by reference, and clear sets it to null so the count falls to zero.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ElectronicRecoveryYQListEntity;

import java.util.List;

public class AdapterElectronicRecoveryYQ extends RecyclerView.Adapter<AdapterElectronicRecoveryYQ.ViewHolder> {

    Activity activity;
    int state = 1;
    List<ElectronicRecoveryYQListEntity.ListBean> listBeans;
    public AdapterElectronicRecoveryYQ(Activity activity, List<ElectronicRecoveryYQListEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }
    public interface IRecoveryListener {
        void setIRecoverlListener(String code);
    }

    public IRecoveryListener iRecoveryListener;

    public void setiRecoveryListener(IRecoveryListener iRecoveryListener) {
        this.iRecoveryListener = iRecoveryListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the row layout of AdapterElectronicRecovery, so the three view ids found below
        // must exist in it.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterelectronicrecovery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvAddress.setText(listBeans.get(position).getAddress());
        holder.name.setText(listBeans.get(position).getPublisher());
        holder.time.setText(listBeans.get(position).getPublishTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at click time, so it can be registered after rows are
                // bound, and a tap with no listener does nothing.
                if (iRecoveryListener!=null)
                iRecoveryListener.setIRecoverlListener(listBeans.get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list, the state clear() leaves, shows no rows.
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
     * Keeps the caller's list by reference and rebinds all rows.
     */
    public void updata(Activity activity, List<ElectronicRecoveryYQListEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    public void clear() {
        this.listBeans = null;
        notifyDataSetChanged();
    }
}
