/*
 * Shows one of two exchange-record lists in a RecyclerView, chosen by the type passed to the
 * constructor. Type 0 binds DownLineExchangeRecordEntity rows to item_online_exchange_record, and
 * type 1 binds GiftExchangeRecordEntity rows to adaptergiftrecord. The same type field steers item
 * count, layout inflation, view lookup in ViewHolder and binding, so all four stay in step only
 * while it is 0 or 1. The two add methods swap in a new list and refresh, and the list that
 * belongs to the other type is held but not displayed.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.DownLineExchangeRecordEntity;
import com.velbevan.shhb.bean.GiftExchangeRecordEntity;

import java.util.List;

public class AdatperGiftRecord extends RecyclerView.Adapter<AdatperGiftRecord.ViewHolder> {

    Activity activity;
    List<DownLineExchangeRecordEntity.ListBean> onLineBeans;
    List<GiftExchangeRecordEntity.ListBean> listBeans;

    /**
     * Either list may be null, and getItemCount then reports 0 for that type; no method of this
     * class changes type after this.
     */
    public AdatperGiftRecord(Activity activity, List<DownLineExchangeRecordEntity.ListBean> list, List<GiftExchangeRecordEntity.ListBean> giftlists, int type) {
        this.activity = activity;
        this.onLineBeans = list;
        this.listBeans = giftlists;
        this.type = type;
    }


    /**
     * Replaces the whole list rather than appending, so a caller that pages must pass the
     * accumulated list. A null or empty list is ignored and the old rows stay on screen, so this
     * cannot clear the view.
     */
    public void addOnLines(List<DownLineExchangeRecordEntity.ListBean> list) {
        if (list != null && list.size() > 0) {
            this.onLineBeans = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Same replace-and-refresh rule as addOnLines, but for the gift list, which only type 1
     * displays.
     */
    public void addDownLines(List<GiftExchangeRecordEntity.ListBean> list) {
        if (list != null && list.size() > 0) {
            this.listBeans = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Declared after the constructor, but its initializer runs before the constructor body, so the
     * value assigned in the constructor is the one kept.
     */
    int type = 0;

    /**
     * viewType is ignored, so every row of one adapter uses the same layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = null;
        switch (type) {
            case 0:
                inflate = LayoutInflater.from(activity).inflate(R.layout.item_online_exchange_record, parent, false);
                break;
            case 1:
                inflate = LayoutInflater.from(activity).inflate(R.layout.adaptergiftrecord, parent, false);
                break;
        }
        return new ViewHolder(inflate);
    }

    /**
     * Position comes from getItemCount, which counts the same list this branch reads, so the size
     * check only has to cover the null and empty cases.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (type) {
            case 0:
                if (onLineBeans != null && onLineBeans.size() > 0) {
                    Glide.with(activity).load(onLineBeans.get(position).getImage()).into(holder.ivGoodsImg);
                    holder.tvGoodsName.setText(onLineBeans.get(position).getGoodName());
                    // The amount is shown with a fixed text suffix appended, so an amount of 50
                    // appears as 50 followed by that suffix.
                    holder.tvUsedNumber.setText(onLineBeans.get(position).getAmount()+"积分");
                    holder.tvUserPhone.setText(onLineBeans.get(position).getAccount());
                    holder.tvGetTime.setText("" + onLineBeans.get(position).getInputTime());
                }
                break;
            case 1:

                if (listBeans != null && listBeans.size() > 0) {
                    holder.tvName.setText(listBeans.get(position).getPresentName());
                    holder.tvService.setText(listBeans.get(position).getContent());
                    // Concatenating with "" turns the amount into a String; a raw int passed to
                    // setText would instead be looked up as a string resource ID.
                    holder.tvYibi.setText("" + listBeans.get(position).getAmount());
                    holder.tvTime.setText(listBeans.get(position).getInputTime());
                }
                break;

        }

    }

    /**
     * Returns 0 for a null list and for any type other than 0 or 1; for example, type 1 with three
     * gift records gives 3.
     */
    @Override
    public int getItemCount() {
        int length = 0;
        switch (type) {
            case 0:
                length = onLineBeans != null ? onLineBeans.size() : length;
                break;
            case 1:
                length = listBeans != null ? listBeans.size() : length;
                break;
        }
        return length;
    }

    /**
     * Non-static inner class, so it can read the adapter's type and look up only the views the
     * chosen layout holds; the other group of fields stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvService;
        TextView tvYibi;
        TextView tvTime;

        ImageView ivGoodsImg;
        TextView tvGoodsName;
        TextView tvUsedNumber;
        TextView tvUserPhone;
        TextView tvGetTime;

        public ViewHolder(View itemView) {
            super(itemView);
            switch (type) {
                case 0:

                    ivGoodsImg = (ImageView) itemView.findViewById(R.id.ivGoodsImg);
                    tvGoodsName = (TextView) itemView.findViewById(R.id.tvGoodsName);
                    tvUsedNumber = (TextView) itemView.findViewById(R.id.tvUsedNumber);
                    tvUserPhone = (TextView) itemView.findViewById(R.id.tvUserPhone);
                    tvGetTime = (TextView) itemView.findViewById(R.id.tvGetTime);

                    break;
                case 1:

                    tvName = (TextView) itemView.findViewById(R.id.tvName);
                    tvService = (TextView) itemView.findViewById(R.id.tvService);
                    tvYibi = (TextView) itemView.findViewById(R.id.tvYibi);
                    tvTime = (TextView) itemView.findViewById(R.id.tvTime);

                    break;

            }

        }
    }
}
