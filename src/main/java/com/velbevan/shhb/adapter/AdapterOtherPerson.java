/*
 * Shows a list of people from OtherEntity.ListBean entries, one row per entry with a name, a
 * mobile number and a role label. The caller passes the list to the constructor and can later swap
 * it through updata, which redraws every row. A null list gives a RecyclerView with no rows.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.OtherEntity;

import java.util.ArrayList;

public class AdapterOtherPerson extends RecyclerView.Adapter<AdapterOtherPerson.ViewHolder> {
    Activity activity;
    ArrayList<OtherEntity.ListBean> listBeans;

    public AdapterOtherPerson(Activity activity, ArrayList<OtherEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }


    @Override
    public AdapterOtherPerson.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterother, parent, false);
        return new AdapterOtherPerson.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterOtherPerson.ViewHolder holder, final int position) {
        // With a null list getItemCount returns 0, so this check guards only direct calls.
        if (listBeans != null) {
            holder.tvName.setText("" + listBeans.get(position).getCustomerName());
            holder.tvPhone.setText("" + listBeans.get(position).getCustomerMobile());
            // A customer type of "1" shows "户主"; any other value, for example "2", shows "成员".
            if (listBeans.get(position).getCustomerType().equals("1")) {
                holder.tvState.setText("户主");
            } else {
                holder.tvState.setText("成员");
            }
        }
    }


    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPhone;
        TextView tvState;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
        }
    }


    /**
     * Replaces both the activity used for inflating and the backing list, then redraws all rows
     * because no narrower change notice is sent.
     */
    public void updata(Activity activity, ArrayList<OtherEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }
}
