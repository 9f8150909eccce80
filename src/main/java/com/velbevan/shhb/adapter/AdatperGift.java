/*
 * Lists exchangeable gifts with their name and amount, each with a button that reports the tap to
 * an exchange listener. The adapter starts with no list and shows nothing until add gives it a
 * non-empty one.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.GiftListEntity;
import com.velbevan.shhb.interfaces.IGiftExchangeListener;

import java.util.List;

public class AdatperGift extends RecyclerView.Adapter<AdatperGift.ViewHolder> {

    Activity activity;
    /**
     * Stays null until the first non-empty add; getItemCount treats null as zero rows.
     */
    List<GiftListEntity.ListBean> giftlst = null;

    public  AdatperGift(Activity activity){
        this.activity=activity;
    }

    /**
     * Null or empty input is ignored, so the previous gift list stays on screen; otherwise the
     * list is replaced, not appended to, and held by reference.
     */
    public void add(List<GiftListEntity.ListBean> giftlst) {
        if (giftlst != null && giftlst.size() > 0) {
            this.giftlst = giftlst;
            notifyDataSetChanged();
        }
    }

    IGiftExchangeListener iGiftExchangeListener;

    public void setiGiftExchangeListener(IGiftExchangeListener iGiftExchangeListener) {
        this.iGiftExchangeListener = iGiftExchangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adaptergift, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

          // Reached only with a non-null list, because getItemCount returns 0 while giftlst is
          // null and no row is bound then.
          if(giftlst.size()>0){
              holder.tvName.setText(giftlst.get(position).getPresentName());
              holder.tvYibi.setText(giftlst.get(position).getAmount()+"");
          }
        // The click handler is set again on every bind, so a recycled button reports the position
        // of the row it now shows.
        holder.  btnOK.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(iGiftExchangeListener!=null){
                      // Passes the tapped button view and the row position, not the gift bean.
                      iGiftExchangeListener.setGiftExchangeListener(v,position);
                  }
              }
          });
    }

    @Override
    public int getItemCount() {
        return giftlst == null ? 0 : giftlst.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvYibi;
        Button btnOK;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvYibi = (TextView) itemView.findViewById(R.id.tvYibi);
            btnOK = (Button) itemView.findViewById(R.id.btnOK);
        }
    }



}
