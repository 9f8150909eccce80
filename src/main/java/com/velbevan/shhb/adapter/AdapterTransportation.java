/*
 * Shows one row per transport inspection point and routes a tap to either a scoring screen or a
 * score-details screen, depending on whether the point has already been inspected. Each row's name
 * comes from the point's amenity name. The inspected flag decides whether the arrow icon or the
 * score button is visible, and which view receives the click. Both paths pass the first entry of
 * the point's inspect-check list in a Bundle under the same key, so both target activities read it
 * the same way. The list is held by reference and swapped through updata, which redraws every row.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.SheshiBean;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.activity.mine.Inspection.TransportationScoreActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.TransportationScoreDetailsActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交通检查
 */
public class AdapterTransportation extends RecyclerView.Adapter<AdapterTransportation.ViewHolder> {
    /**
     * Kept as an Activity because both target screens are started from it; updata can replace it
     * along with the list.
     */
    Activity context;
    ArrayList<SheshiBean> sheshiBeanArrayList;

    public AdapterTransportation(Activity context, ArrayList<SheshiBean> sheshiBeanArrayList) {
        this.context = context;
        this.sheshiBeanArrayList = sheshiBeanArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adaptertransportation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTranPoint.setText(TextUtils.getStringText(sheshiBeanArrayList.get(position).getAmenityName()));
        // Inspected points show the arrow and accept taps on the whole row; the button is hidden,
        // so any listener left on it from an earlier binding cannot be tapped.
        if (sheshiBeanArrayList.get(position).isInspectStatus()) {
            holder.img_Array.setVisibility(View.VISIBLE);
            holder.btnTrans.setVisibility(View.GONE);
            holder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Only the first check entity is forwarded, and it is cast to Serializable so
                    // the Bundle can carry it.
                    bundle.putSerializable("inspectCheckEntitiesBean", (Serializable) sheshiBeanArrayList.get(position).getInspectCheckEntities().get(0));
                    TransportationScoreDetailsActivity.startTransportationScoreDetailsActivity(context, bundle);
                }
            });
        } else {
            holder.img_Array.setVisibility(View.GONE);
            holder.btnTrans.setVisibility(View.VISIBLE);
            // The row listener from an earlier inspected binding is cleared here, so a
            // recycled row does not open details when tapped outside the button.
            holder.rlContent.setOnClickListener(null);
            holder.btnTrans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The scoring screen receives the point name as well as the check entity,
                    // which the details screen does not get.
                    bundle.putString("pointName", sheshiBeanArrayList.get(position).getAmenityName());
                    bundle.putSerializable("inspectCheckEntitiesBean", (Serializable) sheshiBeanArrayList.get(position).getInspectCheckEntities().get(0));
                    TransportationScoreActivity.startTransportationScoreActivity(context, bundle);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be built before any data arrives.
        return sheshiBeanArrayList == null ? 0 : sheshiBeanArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContent;
        ImageView img_Array;
        TextView tvTranPoint;
        Button btnTrans;

        public ViewHolder(View itemView) {
            super(itemView);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rlContent);
            tvTranPoint = (TextView) itemView.findViewById(R.id.tvTranPoint);
            img_Array = (ImageView) itemView.findViewById(R.id.img_Array);
            btnTrans = (Button) itemView.findViewById(R.id.btnTrans);
        }
    }

    /**
     * Replaces both the context and the list reference, then redraws all rows; the old list itself
     * is left untouched.
     */
    public void updata(Activity context, ArrayList<SheshiBean> sheshiBeanArrayList) {
        this.context = context;
        this.sheshiBeanArrayList = sheshiBeanArrayList;
        notifyDataSetChanged();
    }
}
