/*
 * Binds propaganda records, showing owner name, phone, publicity type and address, with the
 * remaining behaviour chosen by publicity status. Status 0 marks the household as not yet
 * publicised and shows two action buttons, which report to the listener as a bag handout and an
 * inspection. Status 1 marks it as publicised, hides the buttons and makes the whole row report a
 * detail request. Every action goes through the one IProgagandaListener, which is passed the row
 * position and its bean. The list is held by reference and replaced through updata.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.PropagandaEntity;
import com.velbevan.shhb.utils.DeviceState;

import java.util.ArrayList;

/**
 * 宣传相关
 */
public class Adapterprogaganda extends RecyclerView.Adapter<Adapterprogaganda.ViewHolder> {

    Activity context;
    ArrayList<PropagandaEntity.ListBean> listBean;


    public Adapterprogaganda(Activity context, ArrayList<PropagandaEntity.ListBean> listBean) {
        this.context = context;
        this.listBean = listBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapterprogadanda, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (listBean != null && listBean.size() > 0) {

            holder.tvUserName.setText("户主：" + listBean.get(position).getResidentMasterName());
            // Concatenation with "" converts the phone value to text whatever its type.
            holder.tvPhone.setText("电话：" + listBean.get(position).getPhone() + "");
            // The publicity type code is turned into a label by DeviceState.getProType rather than
            // shown raw.
            holder.tvPropadandaType.setText("宣传类型: " + DeviceState.getProType(listBean.get(position).getPublicityType()));
            holder.tvAddress.setText("住址：" + listBean.get(position).getAddress());
            // Statuses other than 0 and 1 match no case, so the status text, colors, button
            // visibility and row listener keep whatever the holder showed for its previous row.
            switch (listBean.get(position).getPublicityStatus()) {
                case 0:
                    holder.imgState.setText("未宣传");
                    holder.imgState.setBackgroundResource(R.drawable.bg_advise_tip_orange);
                    // This status uses a parsed hex color, while status 1 uses a color resource.
                    holder.imgState.setTextColor(Color.parseColor("#f55449"));
                    holder.btnHairbag.setVisibility(View.VISIBLE);
                    holder.btnPropadanda.setVisibility(View.VISIBLE);
                    // Clearing the row listener stops a recycled row from opening details for a
                    // household that has not been publicised.
                    holder.llparent.setOnClickListener(null);

                    holder.btnHairbag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The listener field is read at tap time, so a listener set after
                            // binding still receives the click.
                            if (iProgagandaListener != null) {
                                iProgagandaListener.setIProgagandaHairBarListener(position, listBean.get(position));
                            }
                        }
                    });

                    holder.btnPropadanda.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iProgagandaListener != null) {
                                iProgagandaListener.setIProgagandaInspectionListener(position, listBean.get(position));
                            }
                        }
                    });

                    break;
                case 1://已宣传

                    holder.imgState.setText("已宣传");
                    holder.imgState.setBackgroundResource(R.drawable.bg_advise_tip_green);
                    holder.imgState.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    // The buttons are hidden, not cleared; their earlier listeners stay attached
                    // but cannot be tapped while gone.
                    holder.btnHairbag.setVisibility(View.GONE);
                    holder.btnPropadanda.setVisibility(View.GONE);

                    // Only publicised rows get the row-level detail listener; status 0 removes it.
                    holder.llparent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { //详情
                            if (iProgagandaListener != null) {
                                iProgagandaListener.setIProgagandaDetailListener(position, listBean.get(position));

                            }
                        }
                    });


                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return listBean == null ? 0 : listBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llparent;
        TextView tvPropadandaType;
        TextView imgState;
        TextView tvUserName;
        TextView tvPhone;
        TextView tvAddress;
        TextView btnHairbag;
        TextView btnPropadanda;


        public ViewHolder(View itemView) {
            super(itemView);
            llparent = (LinearLayout) itemView.findViewById(R.id.llparent);
            tvPropadandaType = (TextView) itemView.findViewById(R.id.tvPropadandaType);
            imgState = (TextView) itemView.findViewById(R.id.imgState);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            btnHairbag = (TextView) itemView.findViewById(R.id.btnHairbag);
            btnPropadanda = (TextView) itemView.findViewById(R.id.btnPropadanda);

        }
    }

    /**
     * Replaces the context and the list reference, then redraws; the listener is kept.
     */
    public void updata(Activity context, ArrayList<PropagandaEntity.ListBean> listBean) {
        this.context = context;
        this.listBean = listBean;
        notifyDataSetChanged();

    }


    /**
     * Public, and also settable through setiProgagandaListener; while it is null, taps on buttons
     * or rows do nothing.
     */
    public IProgagandaListener iProgagandaListener;//发袋、巡检、详情

    /**
     * Callback for the three row actions; each receives the adapter position from bind time and
     * the bean at that position.
     */
    public interface IProgagandaListener {
        void setIProgagandaHairBarListener(int position, PropagandaEntity.ListBean listBeans);

        void setIProgagandaInspectionListener(int position, PropagandaEntity.ListBean listBeans);

        void setIProgagandaDetailListener(int position, PropagandaEntity.ListBean listBeans);
    }

    public void setiProgagandaListener(IProgagandaListener iProgagandaListener) {
        this.iProgagandaListener = iProgagandaListener;
    }
}
