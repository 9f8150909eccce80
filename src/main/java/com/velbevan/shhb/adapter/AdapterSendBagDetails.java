/*
 * Lists send-bag detail rows in one of two modes, chosen by the type passed to upData. Type 0
 * shows the not-sent block with name, phone and address, plus two click targets. Type 1 shows the
 * already-sent block with name, phone, count/bag-type text and barcode. Both modes stripe rows
 * with grey on even positions. Clicks are reported by position through two separate listener
 * interfaces.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.SendBagDetailEntity;

import java.util.List;

public class AdapterSendBagDetails extends RecyclerView.Adapter<AdapterSendBagDetails.ViewHolder> {


    onSendBagClickListener mOnSendBagClickListener;
    onAddressDetialClickListener mOnAddressDetialClickListener;
    List<SendBagDetailEntity.PageInfoBean.ListBean> list = null;
    Activity mActicity;
    /**
     * Stays -1 until upData runs; with -1 no switch case matches, so bound rows keep whatever the
     * layout or an earlier bind left in them.
     */
    int mType = -1;

    public AdapterSendBagDetails(Activity activity) {

        mActicity = activity;
    }

    /**
     * Reports a tap on the state text, with the tapped view and the row position.
     */
    public interface onSendBagClickListener {

        public void onSendBagClick(View v, int position);
    }

    public void setOnSendBagClickListener(onSendBagClickListener onSendBagClickListener) {

        mOnSendBagClickListener = onSendBagClickListener;
    }

    /**
     * Reports a tap on the whole not-sent row, by position.
     */
    public interface onAddressDetialClickListener {

        void onAddressDetialClick(int postion);
    }

    public void setmOnAddressDetialClickListener(onAddressDetialClickListener onAddressDetialClickListener) {

        mOnAddressDetialClickListener = onAddressDetialClickListener;
    }

    /**
     * Stores the caller's list reference and the display mode together, then redraws every row in
     * the new mode.
     */
    public void upData(List<SendBagDetailEntity.PageInfoBean.ListBean> List, int type) {

        mType = type;
        list = List;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mActicity).inflate(R.layout.item_send_bag_not, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // A null or empty list binds nothing.
        if (list != null && list.size() > 0) {

            switch (mType) {

                case 0:

                    // Only one of the two blocks is visible at a time, so a recycled row switches
                    // cleanly between modes.
                    holder.llAlready.setVisibility(View.GONE);
                    holder.llNot.setVisibility(View.VISIBLE);


                    // Resets to transparent first, because a recycled row may still carry the grey
                    // stripe from an even position.
                    holder.llNot.setBackgroundColor(Color.parseColor("#00000000"));

                    // Even positions 0, 2, 4 get the grey stripe and odd ones stay transparent.
                    if (position % 2 == 0) {

                        holder.llNot.setBackgroundColor(Color.parseColor("#F6F6F6"));
                    }

                    // Empty or null values become "", so no null reaches setText.
                    holder.tvNameNot.setText(TextUtils.isEmpty(list.get(position).getResidentName()) ? "" :
                            list.get(position).getResidentName());
                    holder.tvPhoneNot.setText(TextUtils.isEmpty(list.get(position).getResidentMtel()) ? "" :
                            list.get(position).getResidentMtel());
                    holder.tvAddress.setText(TextUtils.isEmpty(list.get(position).getFullName()) ? "" :
                            list.get(position).getFullName());


                    holder.tvState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Passes the row position captured at bind time to the send-bag
                            // listener.
                            mOnSendBagClickListener.onSendBagClick(v, position);
                        }
                    });


                    holder.llNot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Taps on the row are ignored until setmOnAddressDetialClickListener
                            // has been called.
                            if (mOnAddressDetialClickListener != null) {

                                mOnAddressDetialClickListener.onAddressDetialClick(position);

                            }
                        }
                    });


                    break;

                case 1:

                    holder.llAlready.setVisibility(View.VISIBLE);
                    holder.llNot.setVisibility(View.GONE);


                    // Same stripe reset as the not-sent block: transparent first, then grey on
                    // even rows.
                    holder.llAlready.setBackgroundColor(Color.parseColor("#00000000"));

                    if (position % 2 == 0) {

                        holder.llAlready.setBackgroundColor(Color.parseColor("#F6F6F6"));
                    }

                    holder.tvNameAlready.setText(TextUtils.isEmpty(list.get(position).getResidentName()) ? "" :
                            list.get(position).getResidentName());
                    holder.tvPhoneAlready.setText(TextUtils.isEmpty(list.get(position).getResidentMtel()) ? "" :
                            list.get(position).getResidentMtel());
                    // Builds "count/bag type"; sendNum 3 with bag type value "A" gives "3/A", and
                    // a missing bag type gives "3/".
                    StringBuilder sb = new StringBuilder();
                    sb.append(list.get(position).getSendNum());
                    sb.append("/");
                    String sendType = list.get(position).getBagType() != null && !TextUtils.isEmpty(list.get(position).getBagType().getValue()) ?
                            list.get(position).getBagType().getValue() : "";
                    sb.append(sendType);
                    holder.tvNum.setText(sb.toString());
                    holder.tvStartCode.setText(!TextUtils.isEmpty(list.get(position).getBarcode())
                            ? list.get(position).getBarcode() : "");
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {

        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llNot;
        LinearLayout llAlready;
        TextView tvNameNot;
        TextView tvNameAlready;
        TextView tvPhoneNot;
        TextView tvPhoneAlready;
        TextView tvAddress;
        TextView tvState;
        TextView tvNum;
        TextView tvStartCode;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);

            llNot = itemView.findViewById(R.id.llNot);
            llAlready = itemView.findViewById(R.id.llAlready);

            tvNameNot = itemView.findViewById(R.id.tvNameNot);
            tvNameAlready = itemView.findViewById(R.id.tvNameAlready);
            tvPhoneNot = itemView.findViewById(R.id.tvPhoneNot);
            tvPhoneAlready = itemView.findViewById(R.id.tvPhoneAlready);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvState = itemView.findViewById(R.id.tvState);
            tvNum = itemView.findViewById(R.id.tvNum);
            tvStartCode = itemView.findViewById(R.id.tvStartCode);
        }
    }
}
