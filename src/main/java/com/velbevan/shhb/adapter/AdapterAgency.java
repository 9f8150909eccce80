/*
 * Renders a list of task items and turns taps into calls on an IAgencyInterface callback. Each row
 * shows the title, description and creation time through the app's TextUtils.getStringText, and
 * shows a red marker when eventState is 0. The item's type, from 0 to 5, picks the icon and which
 * callback method a tap calls. Taps on items whose eventState is 2 do nothing, and taps are
 * dropped while no callback is set. The adapter keeps the caller's ArrayList by reference rather
 * than a copy, so clear also empties the caller's list.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.AgencyEntity;
import com.velbevan.shhb.utils.TextUtils;

import java.util.ArrayList;

public class AdapterAgency extends RecyclerView.Adapter<AdapterAgency.ViewHolder> {
    Activity context;
    /**
     * Held by reference, not copied. It may be null, which getItemCount treats as empty and which
     * makes clear do nothing.
     */
    ArrayList<AgencyEntity.ListBean> listBean;


    public AdapterAgency(Activity context, ArrayList<AgencyEntity.ListBean> listBean){
        this.context = context;
        this.listBean = listBean;
    }

    /**
     * One method per item type: onBindViewHolder calls setIAgencyPropagandaListener for type 0,
     * setIAgencyWorkOrderListener for 1, setIAgencyXuanjianDafenListener for 2,
     * setIAgencyRecoveryListener for 3, setIAgencyDeviceXunjianListener for 4 and setIExamListener
     * for 5. Each call passes the position, id, event id and event state.
     */
    public interface IAgencyInterface{
        //宣传品派送
        void setIAgencyPropagandaListener(int pos, String id, String eventId, int eventState);
        //工单派送
        void setIAgencyWorkOrderListener(int pos, String id, String eventId,int eventState);
        //巡圈打分
        void setIAgencyXuanjianDafenListener(int pos, String id, String eventId,int eventState);
        void setIAgencyRecoveryListener(int pos, String id, String eventId,int eventState);
        void setIAgencyDeviceXunjianListener(int pos, String id, String eventId,int eventState);
        void setIExamListener(int pos, String id, String eventId,int eventState);

    }

    /**
     * Public and may stay null. Each click handler reads it at click time, so a callback set after
     * the rows are bound still takes effect.
     */
    public IAgencyInterface iAgencyInterface;
    public void setiAgencyInterface(IAgencyInterface iAgencyInterface){
        this.iAgencyInterface = iAgencyInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapteragency, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The three text fields go through the app's own com.velbevan.shhb.utils.TextUtils, not
        // android.text.TextUtils.
        holder.tvTitle.setText(TextUtils.getStringText(listBean.get(position).getEventTitle()));
        holder.tvContent.setText(TextUtils.getStringText(listBean.get(position).getEventDes()));
        // Both branches set the visibility explicitly, so a recycled row does not keep a red
        // marker from an earlier item.
        if(listBean.get(position).getEventState() == 0){//待办，显示红点
            holder.tvRed.setVisibility(View.VISIBLE);
        }else{
            holder.tvRed.setVisibility(View.GONE);
        }
        holder.tvTime.setText(TextUtils.getStringText(listBean.get(position).getCreateDate()));
        // A type outside 0 to 5 matches no case, so a recycled row keeps the icon and click
        // listener of the item it last showed.
        switch (listBean.get(position).getType()){
            case 0:
                holder.imgtype.setImageResource(R.mipmap.ic_agxuanchuan);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // State 2 makes the tap a no-op. Any other state, including 0, reaches the
                        // callback along with the state itself, so the receiver can tell them
                        // apart.
                        if(listBean.get(position).getEventState() == 2){
                            //已完成，点击无响应
                        }else{
                            if(iAgencyInterface != null){
                                iAgencyInterface.setIAgencyPropagandaListener(
                                        position,
                                        listBean.get(position).getId(),
                                        listBean.get(position).getEventId(),
                                        listBean.get(position).getEventState()
                                );
                            }
                        }

                    }
                });

                break;
            case 1:
                holder.imgtype.setImageResource(R.mipmap.ic_aggongdan);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listBean.get(position).getEventState() == 2){
                            //已完成，点击无响应
                        }else{
                            if(iAgencyInterface != null){
                                iAgencyInterface.setIAgencyWorkOrderListener(
                                        position,
                                        listBean.get(position).getId(),
                                        listBean.get(position).getEventId(),
                                        listBean.get(position).getEventState()
                                );
                            }
                        }
                    }
                });
                break;
            case 2:
                holder.imgtype.setImageResource(R.mipmap.ic_agxunjian);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listBean.get(position).getEventState() == 2){
                            //已完成，点击无响应
                        }else{
                            if(iAgencyInterface != null){
                                iAgencyInterface.setIAgencyXuanjianDafenListener(
                                        position,
                                        listBean.get(position).getId(),
                                        listBean.get(position).getEventId(),
                                        listBean.get(position).getEventState()
                                );
                            }
                        }
                    }
                });
                break;
            case 3:
                holder.imgtype.setImageResource(R.mipmap.icon_recycle);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listBean.get(position).getEventState() == 2){
                            //已完成，点击无响应
                        }else{
                            if(iAgencyInterface != null){
                                iAgencyInterface.setIAgencyRecoveryListener(//回收
                                        position,
                                        listBean.get(position).getId()+"",
                                        listBean.get(position).getEventId(),
                                        listBean.get(position).getEventState()
                                );
                            }
                        }
                    }
                });
                break;
            case 4:
                // Type 4 reuses the type 2 icon but calls setIAgencyDeviceXunjianListener.
                holder.imgtype.setImageResource(R.mipmap.ic_agxunjian);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listBean.get(position).getEventState() == 2){
                            //已完成，点击无响应
                        }else{
                            if(iAgencyInterface != null){
                                iAgencyInterface.setIAgencyDeviceXunjianListener(//设备巡检
                                        position,
                                        listBean.get(position).getId(),
                                        listBean.get(position).getEventId(),
                                        listBean.get(position).getEventState()
                                );
                            }
                        }
                    }
                });
                break;
            case 5:
                // Type 5 reuses the type 1 icon but calls setIExamListener.
                holder.imgtype.setImageResource(R.mipmap.ic_aggongdan);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listBean.get(position).getEventState() == 2){
                            //已完成，点击无响应
                        }else{
                            if(iAgencyInterface != null){
                                iAgencyInterface.setIExamListener(
                                        position,
                                        listBean.get(position).getId(),
                                        listBean.get(position).getEventId(),
                                        listBean.get(position).getEventState()
                                );
                            }
                        }
                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return listBean == null ? 0 : listBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlListener;
        ImageView imgtype;
        TextView tvTitle;
        TextView tvContent;
        TextView tvRed;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            rlListener = itemView.findViewById(R.id.rlListener);
            imgtype = itemView.findViewById(R.id.imgtype);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvRed = itemView.findViewById(R.id.tvRed);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * Swaps in the caller's list by reference and rebinds every row; passing null shows an empty
     * list.
     */
    public void update(Activity context, ArrayList<AgencyEntity.ListBean> listBean){
        this.context = context;
        this.listBean = listBean;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list object it holds, which is the caller's own list; with null it does
        // nothing and sends no notification.
        if(listBean != null){
            listBean.clear();
            notifyDataSetChanged();
        }
    }
}
