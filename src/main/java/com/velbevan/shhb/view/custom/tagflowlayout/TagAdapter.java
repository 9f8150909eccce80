/*
 * Holds the data list for a TagFlowLayout, builds one view per item through getView, and offers
 * hooks that the layout calls as tags are selected or unselected. Only one OnDataChangedListener
 * is kept, and TagFlowLayout.setAdapter registers itself as that listener. notifyDataChanged
 * therefore rebuilds that layout's views.
 */
package com.velbevan.shhb.view.custom.tagflowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout; notifyDataChanged makes the layout build them again.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    /**
     * Package-private, so only classes in this package can register as the listener.
     */
    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        // A later call replaces the earlier listener; only the most recent layout is told of
        // changes.
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as no tags, so the layout builds none.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /**
     * True shows the tag selected when the views are built.
     */
    public boolean setSelected(int position, T t) {
        // Called for every position on every rebuild, so returning true selects the tag again even
        // if the user had unselected it.
        return false;
    }
}
