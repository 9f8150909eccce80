/*
 * Shows available exams as cards. Each card has a title, a short start date, a pass-mark label and
 * a start-to-finish time range. The exam's typeId picks one of three background and color themes.
 * Tapping a card passes the whole list entry to a registered listener. The time fields are cut
 * from fixed character positions, so they depend on the start and finish strings having a fixed
 * layout. uptata swaps the list by reference, and clear empties it in place.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ExamListEntity;
import com.velbevan.shhb.utils.TextUtils;

import java.util.ArrayList;

public class AdapterExamination extends RecyclerView.Adapter<AdapterExamination.ViewHolder> {
    Activity activity;
    ArrayList<ExamListEntity.ListBean> listBeans = null;

    public interface IExamSubJectListener {
        void setIExamSubJectListener(ExamListEntity.ListBean listBean);
    }

    public IExamSubJectListener iExamSubJectListener;

    public void setiExamSubJectListener(IExamSubJectListener iExamSubJectListener) {
        this.iExamSubJectListener = iExamSubJectListener;
    }

    public AdapterExamination(Activity activity, ArrayList<ExamListEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adatperexamination, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTitle.setText(TextUtils.getStringText(listBeans.get(position).getExamTitle()+""));
        // Takes characters 2 through 9 of the start time. For example, "ABCDEFGHIJKL" gives
        // "CDEFGHIJ". A string shorter than 10 characters throws StringIndexOutOfBoundsException.
        holder.tvTime.setText(TextUtils.getStringText(listBeans.get(position).getStartTime().substring(2,10)+""));
        // The pass mark is followed by a fixed text suffix, with no formatting of the number.
        holder.tvHeGe.setText(listBeans.get(position).getStandardScore()+"分合格");
        // Takes characters 5 through 15 of both start and finish and joins them with "~". Each
        // string needs at least 16 characters, or the bind throws.
        holder.tvTimeDuan.setText(listBeans.get(position).getStartTime().substring(5,16)+"~"+listBeans.get(position).getFinishTime().substring(5,16));
        // Each case sets the card background, the time-range background and the text color of four
        // views together. Any typeId other than 1, 2 or 3 matches no case, so the views keep the
        // styling they already had.
        switch (listBeans.get(position).getTypeId()) {
            case 1://技能
                holder.rlContent.setBackgroundResource(R.mipmap.ic_jinengbg);
                holder.tvTimeDuan.setBackgroundResource(R.mipmap.ic_jinengg);
                holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.color402998));
                holder.tvHeGe.setTextColor(activity.getResources().getColor(R.color.color402998));
                holder.tvKaoShiX.setTextColor(activity.getResources().getColor(R.color.color402998));
                holder.tvTime.setTextColor(activity.getResources().getColor(R.color.color402998));
                break;
            case 2://公司
                holder.rlContent.setBackgroundResource(R.mipmap.ic_gonsibg);
                holder.tvTimeDuan.setBackgroundResource(R.mipmap.ic_gongsig);
                holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.colorFF438E));
                holder.tvHeGe.setTextColor(activity.getResources().getColor(R.color.colorFF438E));
                holder.tvKaoShiX.setTextColor(activity.getResources().getColor(R.color.colorFF438E));
                holder.tvTime.setTextColor(activity.getResources().getColor(R.color.colorFF438E));
                break;
            case 3://新人
                holder.rlContent.setBackgroundResource(R.mipmap.ic_newyuangongbg);
                holder.tvTimeDuan.setBackgroundResource(R.mipmap.ic_newg);
                holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.colorFCAB1B));
                holder.tvHeGe.setTextColor(activity.getResources().getColor(R.color.colorFCAB1B));
                holder.tvKaoShiX.setTextColor(activity.getResources().getColor(R.color.colorFCAB1B));
                holder.tvTime.setTextColor(activity.getResources().getColor(R.color.colorFCAB1B));
                break;
        }
        // The listener is attached to rlContent rather than itemView, so only taps on that layout
        // count.
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so a tap before registration is ignored.
                if (iExamSubJectListener != null) {
                    iExamSubJectListener.setIExamSubJectListener(listBeans.get(position));
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return listBeans == null ? 0 : listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContent;
        TextView tvTitle, tvKaoShiX, tvTime, tvHeGe, tvTimeDuan;

        public ViewHolder(View view) {
            super(view);
            rlContent = view.findViewById(R.id.rlContent);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvKaoShiX = view.findViewById(R.id.tvKaoShiX);
            tvTime = view.findViewById(R.id.tvTime);
            tvHeGe = view.findViewById(R.id.tvHeGe);
            tvTimeDuan = view.findViewById(R.id.tvTimeDuan);
        }
    }

    /**
     * Stores the list by reference and rebinds every card.
     */
    public void uptata(Activity activity, ArrayList<ExamListEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
        notifyDataSetChanged();

    }

    /**
     * Clears the shared list in place and notifies the adapter.
     */
    public void clear() {
        // A null list, which getItemCount tolerates, throws NullPointerException here.
        this.listBeans.clear();
        notifyDataSetChanged();
    }
}
