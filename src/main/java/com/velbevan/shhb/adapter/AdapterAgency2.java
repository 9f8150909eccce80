/*
 * Binds AgencyEntity.ListBean records to RecyclerView rows, showing title, description, creation
 * date, a red marker for eventState 0 and a type icon picked by getType() values 0 to 6. Row taps
 * go to the IAgencyInterface set through setiAgencyInterface, with one callback method per type,
 * and any tap on a record whose eventState is 2 is ignored. Type 3 works differently: the row gets
 * no listener and the qiang image carries the callback instead. The positions list persists across
 * binds; update() clears it along with replacing the data, while clear() empties the current list
 * in place and keeps positions.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import java.util.List;

public class AdapterAgency2 extends RecyclerView.Adapter<AdapterAgency2.ViewHolder> {
    Activity context;
    ArrayList<AgencyEntity.ListBean> listBean;
    /**
     * Filled only by type 3 records whose eventState is not 2, and read at the end of every bind
     * to set qiang visibility and row clickability; since only update() empties it, a recorded
     * position stays recorded across later binds until the data is replaced.
     */
    List<Integer> positions = new ArrayList<>();//记录点击不了的图片的位置

    public AdapterAgency2(Activity context, ArrayList<AgencyEntity.ListBean> listBean) {
        this.context = context;
        this.listBean = listBean;
    }

    public void setiAgencyInterface(IAgencyInterface iAgencyInterface) {
        this.iAgencyInterface = iAgencyInterface;
    }

    /**
     * Optional; every click handler checks it for null, so with no callback set the taps simply do
     * nothing.
     */
    public IAgencyInterface iAgencyInterface;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // parent still applies the item layout's own layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapteragency, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // TextUtils here is the project's own utils class, not android.text.TextUtils.
        holder.tvTitle.setText(TextUtils.getStringText(listBean.get(position).getEventTitle()));
        holder.tvContent.setText(TextUtils.getStringText(listBean.get(position).getEventDes()));
        // Both branches are needed because holders are recycled: a row reused from a state 0
        // record would otherwise keep its red marker.
        if (listBean.get(position).getEventState() == 0) {
            holder.tvRed.setVisibility(View.VISIBLE);
        } else {
            holder.tvRed.setVisibility(View.GONE);
        }

        holder.tvTime.setText(TextUtils.getStringText(listBean.get(position).getCreateDate()));
        Log.d("adapter", "onBindViewHolder: getType" + listBean.get(position).getType());
        // A type outside 0 to 6 matches no case, so neither an icon nor a listener is set in that
        // bind.
        switch (listBean.get(position).getType()) {
            case 0://宣传监督
                holder.imgtype.setImageResource(R.mipmap.ic_xuanchuan);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {//宣传监督
                    @Override
                    public void onClick(View v) {
                        // The list is read when the tap happens, not at bind time, so a record
                        // whose eventState became 2 after binding is still ignored; the position
                        // used is the one captured at bind.
                        if (listBean.get(position).getEventState() == 2) {//已处理
                            return;
                        }
                        if (iAgencyInterface != null) {
                            iAgencyInterface.setIAgencyPropagandaListener(position, listBean.get(position).getId(), listBean.get(position).getEventId(), listBean.get(position).getEventState());
                        }
                    }
                });
                break;
            case 1://工单
                holder.imgtype.setImageResource(R.mipmap.ic_gongdan);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean.get(position).getEventState() == 2) {//已处理
                            return;
                        }
                        if (iAgencyInterface != null) {
                            iAgencyInterface.setIAgencyWorkOrderListener(position, listBean.get(position).getId(), listBean.get(position).getEventId(), listBean.get(position).getEventState());
                        }
                    }
                });
                break;
            case 2://巡检打分
                holder.imgtype.setImageResource(R.mipmap.ic_insp);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean.get(position).getEventState() == 2) {//已处理
                            return;
                        }
                        if (iAgencyInterface != null) {
                            iAgencyInterface.setIAgencyXuanjianDafenListener(position, listBean.get(position).getId(), listBean.get(position).getEventId(), listBean.get(position).getEventState());
                        }
                    }
                });
                break;
            case 3://回收
                holder.imgtype.setImageResource(R.mipmap.ic_recylce);
                // Type 3 rows take no row taps; their only click path is the qiang image below.
                holder.rlListener.setOnClickListener(null);
                // Example: a type 3 record at position 4 with eventState 1 shows qiang and adds 4
                // to positions; with eventState 2 nothing is recorded.
                if (listBean.get(position).getEventState() != 2) {//未处理
                    holder.qiang.setVisibility(View.VISIBLE);
                    //记录位置
                    if (!positions.contains(position)) {
                        positions.add(position);
                    }
                }
                holder.qiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean.get(position).getEventState() == 2) {//已处理
                            return;
                        }
                        if (iAgencyInterface != null) {
                            // getId() is passed as a String elsewhere, so the concatenation turns
                            // a null id into the text "null" for this callback only.
                            iAgencyInterface.setIAgencyRecoveryListener(position, listBean.get(position).getId() + "", listBean.get(position).getEventId(), listBean.get(position).getEventState());
                        }
                    }
                });
                break;
            case 4://设备巡检
                holder.imgtype.setImageResource(R.mipmap.ic_equipmanage);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean.get(position).getEventState() == 2) {//已处理
                            return;
                        }
                        if (iAgencyInterface != null) {
                            iAgencyInterface.setIAgencyDeviceXunjianListener(position, listBean.get(position).getId(), listBean.get(position).getEventId(), listBean.get(position).getEventState());
                        }

                    }
                });
                break;
            case 5://考试
                holder.imgtype.setImageResource(R.mipmap.ic_test);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean.get(position).getEventState() == 2) {//已处理
                            return;
                        }

                        if (iAgencyInterface != null) {
                            iAgencyInterface.setIExamListener(position, listBean.get(position).getId(), listBean.get(position).getEventId(), listBean.get(position).getEventState());
                        }
                    }
                });
                break;
            case 6://项目
                holder.imgtype.setImageResource(R.mipmap.ic_agproject);
                holder.rlListener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean.get(position).getEventState() == 2) {//已处理
                            return;
                        }

                        if (iAgencyInterface != null) {
                            iAgencyInterface.setProjectListener(position, listBean.get(position).getId(), listBean.get(position).getEventId(), listBean.get(position).getEventState());
                        }
                    }
                });
                break;
        }

        // These two lines run after the switch on purpose: setOnClickListener makes a view
        // clickable again, so setClickable must come last to hold. Example: with 4 recorded, row 4
        // shows qiang and is not clickable, while row 5 hides qiang and stays clickable.
        holder.qiang.setVisibility(positions.contains(position) ? View.VISIBLE : View.GONE);
        holder.rlListener.setClickable(positions.contains(position) ? false : true);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return listBean == null ? 0 : listBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlListener;
        ImageView imgtype;
        ImageView qiang;
        TextView tvTitle;
        TextView tvContent;
        View tvRed;
        TextView tvTime;


        public ViewHolder(View itemView) {
            super(itemView);
            rlListener = (RelativeLayout) itemView.findViewById(R.id.rlListener);
            imgtype = (ImageView) itemView.findViewById(R.id.imgtype);
            qiang = (ImageView) itemView.findViewById(R.id.qiang);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvRed = itemView.findViewById(R.id.tvRed);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);

        }

    }

    /**
     * Clearing positions is required because recorded positions index the old list and would
     * otherwise show qiang on unrelated rows of the new one.
     */
    public void update(Activity activity, ArrayList<AgencyEntity.ListBean> listBean) {
        this.context = activity;
        this.listBean = listBean;
        positions.clear();
        this.notifyDataSetChanged();

    }

    /**
     * Clears the very list object passed in, so the caller's list is emptied too; positions is
     * left as it is.
     */
    public void clear() {
        if (listBean != null) {
            listBean.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Each method receives the bind-time position plus the record's id, eventId and eventState;
     * type 0 maps to the first method, then 1, 2, 3, 4, 5 and 6 in declaration order.
     */
    public interface IAgencyInterface {
        void setIAgencyPropagandaListener(int position, String id, String eventId, int eventState);

        void setIAgencyWorkOrderListener(int position, String id, String eventId, int eventState);

        void setIAgencyXuanjianDafenListener(int position, String id, String eventId, int eventState);

        void setIAgencyRecoveryListener(int position, String id, String eventId, int eventState);

        void setIAgencyDeviceXunjianListener(int position, String id, String eventId, int eventState);

        void setIExamListener(int position, String id, String eventId, int eventState);

        void setProjectListener(int position, String id, String eventId, int eventState);
    }
}
