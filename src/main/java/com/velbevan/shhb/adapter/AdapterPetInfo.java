/*
 * Renders the menu items of a HouseInfoEntity as checkboxes in single-choice or multi-choice mode,
 * fixed by the type passed to the constructor. In the single modes the adapter owns the choice in
 * singleCheck: the constructor seeds it from items whose display is "1", a click moves it, and
 * getChecked reports it as one-based text. In multi mode the caller supplies the
 * SparseBooleanArray that holds the selection. Checkbox changes go to the registered
 * IOnCheckedChangeListener, and updateData copies new states in. setClickEnable controls whether
 * the checkboxes react at all.
 */
package com.velbevan.shhb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.HouseInfoEntity;

/**
 * 宠物种类类 : 单选、多选
 */
public class AdapterPetInfo extends RecyclerView.Adapter<AdapterPetInfo.ViewHolder> {

    /**
     * Type codes passed to the constructor. TYPE_SINGLE_FIXED and TYPE_MULTI_CHECK share the same
     * row layout and checkbox id and differ only in how rows are bound.
     */
    public static final int TYPE_MULTI_CHECK = 6;//RecyclerView实现多选
    public static final int TYPE_SINGLE_FIXED = 3;
    public static final int TYPE_SINGLE_WRAPCONTENT = 4;
    public static final int TYPE_SINGLE_GOUXUAN = 5;

    private Context context;
    private int type;

    private HouseInfoEntity entity;
    /**
     * Zero-based index of the chosen item in the single modes; -1 means nothing is chosen.
     */
    private int singleCheck = -1;
    /**
     * Starts false, so every checkbox is disabled until setClickEnable(true) is called.
     */
    private boolean clickEnable = false;
    private SparseBooleanArray mSelectedPositions;
    public IOnCheckedChangeListener checkedChangeListener;

    public AdapterPetInfo(Context context, int type, HouseInfoEntity entity, SparseBooleanArray mSelectedPositions) {
        this.context = context;
        this.type = type;
        this.entity = entity;
        if (type == TYPE_MULTI_CHECK) {//RecyclerView实现多选
            this.mSelectedPositions = mSelectedPositions;
        } else {
            // The loop does not stop at the first match, so the last item with display "1" wins;
            // matches at 0 and 2 leave singleCheck at 2.
            for (int i = 0; i < this.entity.getMenuList().size(); i++) {
                if ("1".equals(this.entity.getMenuList().get(i).getDisplay())) {
                    singleCheck = i;
                }
            }
        }
    }

    /**
     * 在activity或fragment中设置adapter的监听器
     * 重写接口回调
     * @param listener
     */
    public void setOnItemCheckedChangeListener(IOnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (type == TYPE_SINGLE_FIXED) {//多选，单选
            view = LayoutInflater.from(context).inflate(R.layout.item_collect_multicheck, null, false);
        } else if (type == TYPE_SINGLE_WRAPCONTENT) {//单选，解决单选按钮位置
            view = LayoutInflater.from(context).inflate(R.layout.item_info_textbutton_wrap, null, false);
        } else if (type == TYPE_SINGLE_GOUXUAN) {//单选，解决单选按钮位置
            view = LayoutInflater.from(context).inflate(R.layout.item_info_textbutton_gouxuan, null, false);
        } else if (type == TYPE_MULTI_CHECK) {//RecyclerView实现多选
            view = LayoutInflater.from(context).inflate(R.layout.item_collect_multicheck, null, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //避免holder复用造成选择项混乱
        holder.setIsRecyclable(false);
        // Applied on every bind, so the redraw triggered by setClickEnable carries the new enabled
        // state to all rows.
        holder.mCheckbox.setEnabled(clickEnable);
        HouseInfoEntity.MenuList menuList = entity.getMenuList().get(position);
        if (type != TYPE_MULTI_CHECK) {
            holder.mCheckbox.setText(menuList.getKeyName());
            // Only the row at singleCheck is checked; every other row is cleared explicitly so an
            // earlier state on the checkbox does not linger.
            if (position == singleCheck) {
                holder.mCheckbox.setChecked(true);
            } else {
                holder.mCheckbox.setChecked(false);
            }
            holder.mCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the row that is already chosen keeps it chosen instead of toggling
                    // it off. The full redraw then unchecks the row chosen before.
                    if (position != singleCheck) {
                        singleCheck = position;
                    }
                    notifyDataSetChanged();
                }
            });
        } else {//RecyclerView实现多选
            holder.mCheckbox.setText(menuList.getKeyName());
            if (mSelectedPositions != null) {
                // Reads the checked state by the entry's index in the array through valueAt, not
                // by key.
                holder.mCheckbox.setChecked(mSelectedPositions.valueAt(position));
            }
            // Attached after setChecked, so the state applied by this bind is not reported through
            // this listener.
            holder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkedChangeListener.onItemCheckedChangeListener(position, isChecked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return entity == null ? 0 : entity.getMenuList().size();
    }

    /**
     * Converts the index to one-based text: singleCheck 2 gives "3", and -1 (nothing chosen) gives
     * "0".
     */
    public String getChecked() {
        return singleCheck + 1 + "";
    }

    /**
     * Expects a zero-based index, one less than the number getChecked reports.
     */
    public void setCheckedItem(int checkedItem) {
        singleCheck = checkedItem;
        notifyDataSetChanged();
    }

    //RecyclerView实现多选时：checkbox点击后调用接口中的实现返回点击的位置、当前的状态
    public interface IOnCheckedChangeListener {
        void onItemCheckedChangeListener(int position, boolean isChecked);
    }

    //设置复选框是否可点击
    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
        notifyDataSetChanged();
    }

    //RecyclerView实现多选时：用传入的选中状态覆盖当前的选中状态
    public void updateData(SparseBooleanArray sparseBooleanArray) {
        // Stores each incoming value under key i, its index in the incoming array, so the keys
        // become 0 to size-1 whatever keys the input used.
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            mSelectedPositions.put(i, sparseBooleanArray.valueAt(i));
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckbox;

        /**
         * Picks the checkbox id that matches the layout inflated for the same type in
         * onCreateViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            if (type == TYPE_SINGLE_FIXED) {
                mCheckbox = (CheckBox) itemView.findViewById(R.id.cb_info_multicheck);
            } else if (type == TYPE_SINGLE_WRAPCONTENT) {
                mCheckbox = (CheckBox) itemView.findViewById(R.id.tvBtnInfoWrap);
            } else if (type == TYPE_SINGLE_GOUXUAN) {
                mCheckbox = (CheckBox) itemView.findViewById(R.id.tvBtnInfoGouxuan);
            } else if (type == TYPE_MULTI_CHECK) {
                mCheckbox = (CheckBox) itemView.findViewById(R.id.cb_info_multicheck);
            }
        }
    }
}
