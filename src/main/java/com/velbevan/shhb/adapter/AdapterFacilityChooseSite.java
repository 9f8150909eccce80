/*
 * Lists inspection sites, each with its name, a done or not-done status label and a nested column
 * of check items. The column is rebuilt on every bind by inflating one child view per check. A
 * finished check shows an arrow, and tapping its row opens the score-record details screen. An
 * unfinished check shows a button that opens the scoring screen. Both screens receive the site
 * name and the check bean in a Bundle. The fields linearLayout and view remember the last bound
 * container and the last inflated child, and updata removes that one child before swapping in the
 * new list.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.SheshiBean;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.activity.mine.Inspection.FacilityScoreActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.FacilityScoreRecordDetailsActivity;

import java.util.ArrayList;

public class AdapterFacilityChooseSite extends RecyclerView.Adapter<AdapterFacilityChooseSite.ViewHolder> {
    Activity activity;
    /**
     * Stays null when the one-argument constructor is used, so no rows appear until updata
     * supplies a list.
     */
    ArrayList<SheshiBean> list;
    /**
     * Overwritten on each bind with that row's container, so it only ever points at the most
     * recently bound row.
     */
    LinearLayout linearLayout;
    /**
     * Overwritten by each addView call with the newest inflated check view.
     */
    View view;

    public AdapterFacilityChooseSite(Activity adapterfacilityactivity, ArrayList<SheshiBean> bulletinBoardListBeanArrayList) {
        this.activity = adapterfacilityactivity;
        this.list = bulletinBoardListBeanArrayList;
    }

    public AdapterFacilityChooseSite(Activity adapterfacilityactivity) {
        this.activity = adapterfacilityactivity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterfacilitychoosesite, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        linearLayout = holder.llContents;
        holder.tvTranPoint.setText(TextUtils.getStringText(list.get(position).getAmenityName()));
        // Both branches set text and color, so a recycled holder never shows the previous site's
        // status.
        if (list.get(position).isInspectStatus()) {
            //完成状态
            holder.tvStateA.setText("已完成");
            holder.tvStateA.setTextColor(activity.getResources().getColor(R.color.colorgreen));
        } else {
            holder.tvStateA.setText("未完成");
            holder.tvStateA.setTextColor(activity.getResources().getColor(R.color.colorde473b));
        }
        // An empty list, or one whose first element is null, adds no child views. Only the first
        // element is checked.
        ArrayList<SheshiBean.InspectCheckEntitiesBean> listSize = list.get(position).getInspectCheckEntities();
        holder.llContents.removeAllViews();
        if (!listSize.isEmpty() && listSize.get(0) != null) {
            // Children are cleared above and appended on each bind, so a recycled holder
            // shows only the current row's checks.
            for (int i = 0; i < list.get(position).getInspectCheckEntities().size(); i++) {
                // The site name is passed into each child so both target screens receive it under
                // "pointName".
                addView(list.get(position).getAmenityName(), list.get(position).getInspectCheckEntities().get(i), holder.llContents);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void updata(Activity activity, ArrayList<SheshiBean> list) {
        // Removes only the single child view held in the view field from the last bound container.
        // The rows themselves are rebuilt by the notify below.
        if (linearLayout != null) {
            linearLayout.removeView(view);
        }
        this.activity = activity;
        this.list = list;
        notifyDataSetChanged();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTranPoint, tvStateA;
        LinearLayout llContents;

        public ViewHolder(View view) {
            super(view);
            tvTranPoint = view.findViewById(R.id.tvTranPoint);
            tvStateA = view.findViewById(R.id.tvStateA);
            llContents = view.findViewById(R.id.llContents);
        }
    }

    private void addView(String s, SheshiBean.InspectCheckEntitiesBean inspectCheckEntitiesBean, LinearLayout linearLayout) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the view gets no layout params from the XML root. Params are
        // therefore set explicitly before it is added.
        view = LayoutInflater.from(activity).inflate(R.layout.facilityview, null);
        RelativeLayout rlBulletin = view.findViewById(R.id.rlBulletinA);
        TextView tvXuanchuan = view.findViewById(R.id.tvXuanchuan);
        Button btnXunjian = view.findViewById(R.id.btnXunjian);
        ImageView imgArray = view.findViewById(R.id.img_Array);
        tvXuanchuan.setText(TextUtils.getStringText(inspectCheckEntitiesBean.getAmenityName()));
        // A finished check makes the whole row clickable and hides the button. An unfinished check
        // makes only the button clickable and hides the arrow.
        if (inspectCheckEntitiesBean.isInspectStatus()) {
            btnXunjian.setVisibility(View.GONE);
            imgArray.setVisibility(View.VISIBLE);
            rlBulletin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // s and the check bean are captured by the listener, so the values from this
                    // addView call reach the screen even after later binds.
                    bundle.putString("pointName", s);
                    bundle.putSerializable("inspectCheckEntitiesBean", inspectCheckEntitiesBean);
                    FacilityScoreRecordDetailsActivity.startFacilityScoreRecordDetailsActivity(activity, bundle);

                }
            });
        } else {
            btnXunjian.setVisibility(View.VISIBLE);
            imgArray.setVisibility(View.GONE);
            btnXunjian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pointName", s);
                    bundle.putSerializable("inspectCheckEntitiesBean", inspectCheckEntitiesBean);
                    // Uses the same Bundle keys as the finished branch, so both screens read the
                    // site name and the bean under identical names.
                    FacilityScoreActivity.startFacilityScoreActivity(activity, bundle);
                }
            });

        }

        view.setLayoutParams(layoutParams);
        // Children are added in list order, so the checks appear top to bottom as the entity list
        // orders them.
        linearLayout.addView(view);
    }


}
