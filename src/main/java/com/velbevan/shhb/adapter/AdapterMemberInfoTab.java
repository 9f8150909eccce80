/*
 * Shows household members as tabs, each with a name and a relation label, and highlights one
 * selected tab by colour. The selection is an index held in the adapter: it starts at 0 and
 * changes through setSelectedItem or a tap. Each change redraws all rows so that the old and new
 * tabs recolour. A tap also passes the member to an optional listener.
 */
package com.velbevan.shhb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.MemberMessageEntity;

import java.util.List;

public class AdapterMemberInfoTab extends RecyclerView.Adapter<AdapterMemberInfoTab.ViewHolder> {
    private Context context;
    private List<MemberMessageEntity> entities;
    /**
     * Index of the highlighted tab. It is not checked against the list size, so an index outside
     * it leaves every tab unselected.
     */
    private int selected = 0;

    public AdapterMemberInfoTab(Context context, List<MemberMessageEntity> entities){
        this.context = context;
        this.entities = entities;
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the list reference instead of appending. A null or empty list is ignored, and the
     * previous members stay shown.
     */
    public void add(List<MemberMessageEntity> entities){
        if(entities != null && entities.size() > 0) {
            this.entities = entities;
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws only when the index actually changes, so repeating the current selection causes no
     * redraw.
     */
    public void setSelectedItem(int select){
        if(this.selected != select){
            this.selected = select;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabitem_memberinfo,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        if (entities != null) {
            viewHolder.mName.setText(entities.get(i).getUserName());
            int type = entities.get(i).getCustomerType();
            // Customer type 1 is labelled as household head. Everyone else gets a member label
            // numbered by list position: with the head at 0, the items at 1 and 2 read as member 1
            // and member 2.
            if (1 == type) {
                viewHolder.mRelation.setText("户主");
            } else {
                viewHolder.mRelation.setText("成员" + i);
            }
            viewHolder.mLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is updated before the listener runs, so the listener sees the
                    // new index. The redraw afterwards recolours every tab.
                    selected = i;
                    if(onItemClickListener != null){
                        onItemClickListener.onClick(view,selected,entities.get(i));
                    }
                    notifyDataSetChanged();
                }
            });
            changeTabColor(viewHolder, i == selected);
        }
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    //选中改变字体颜色
    private void changeTabColor(ViewHolder holder, boolean selected) {
        holder.mName.setSelected(selected);
        if (selected) {
            holder.mName.setTextColor(context.getResources().getColor(R.color.color306ba9));
            holder.mRelation.setTextColor(Color.parseColor("#0F2943"));
        } else {
            holder.mName.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.mRelation.setTextColor(Color.parseColor("#d4d4d4"));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout mLl;
        public TextView mRelation;
        public TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mLl = itemView.findViewById(R.id.tab_ll);
            mRelation = itemView.findViewById(R.id.tab_member_relation);
            mName = itemView.findViewById(R.id.tab_member_name);
        }
    }

    public interface OnItemClickListener{
        void onClick(View view, int position, MemberMessageEntity memberMessageEntity);
    }
    public OnItemClickListener onItemClickListener;
}
