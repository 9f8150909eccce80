/*
 * Lists tags, each shown in its own color, with a checkbox that reports every checked change to
 * the listener given to the constructor. The listener gets the box, the row position and the tag.
 * Checkbox state is not stored in the adapter.
 */
package com.velbevan.shhb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.TagEntity;

import java.util.List;

public class AdapterTag extends RecyclerView.Adapter<AdapterTag.ViewHolder> {

    public AdapterTag(Context context, List<TagEntity> list, OnCheckedClickLisener listener) {
        this.context = context;
        this.list = list;
        mOnCheckedClickLisener = listener;
    }

    private Context context;
    private List<TagEntity> list;
    OnCheckedClickLisener mOnCheckedClickLisener;

    /**
     * Receives the changed box, row position, bound tag and new checked state.
     */
    public interface OnCheckedClickLisener {

        public void OnChecked(CompoundButton buttonView, int postion, TagEntity item, boolean isChecked);
    }


    /**
     * Replaces the held list rather than appending; a null or empty list is ignored and the old
     * tags stay.
     */
    public void add(List<TagEntity> list) {

        if (list != null && list.size() > 0) {
            this.list = list;
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_tag_manage, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.mTvTag.setText(list.get(position).getLabel());
        // The tag color string is parsed by Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        holder.mTvTag.setTextColor(Color.parseColor(list.get(position).getColor()));
        // Every bind starts unchecked; checked state is not kept across scrolling.
        // The reset runs before the new listener is attached, so clearing a checked recycled box
        // reports an unchecked event for the tag the box showed before.
        holder.mIvDelete.setChecked(false);
        // Captured as final so the callback reports the tag bound at this time.
        final TagEntity item = list.get(position);
        holder.mIvDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The listener is also called for changes made in code, such as the reset above
                // when a box is later rebound.
                mOnCheckedClickLisener.OnChecked(buttonView, position, item, isChecked);
            }
        });

    }


    @Override
    public int getItemCount() {

        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTag;
        CheckBox mIvDelete;
        View mBar;

        public ViewHolder(View itemView) {

            super(itemView);

            mBar = itemView.findViewById(R.id.view_bar);
            mTvTag = itemView.findViewById(R.id.tv_tag_mgr);
            mIvDelete = itemView.findViewById(R.id.cb_tag_delete);

        }
    }
}
