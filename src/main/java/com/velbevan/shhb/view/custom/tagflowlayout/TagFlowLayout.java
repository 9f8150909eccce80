/*
 * Keeps the selected positions in a set. setAdapter registers the layout with the adapter and
 * clears that set. Every data change rebuilds all views, drops positions beyond the new count, and
 * re-applies selection from the set and from the adapter's setSelected. A tap goes through toggle,
 * which updates the set, the view's selected state and the adapter hooks, before the click
 * listener hears of it.
 */
package com.velbevan.shhb.view.custom.tagflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * FlowLayout of selectable tags from a TagAdapter. A tap toggles the tag (at most maxSelectCount
 * selected, -1 for no limit) and then reports it to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    /**
     * -1 means no limit; 0 allows nothing to be selected, since the size is never below 0.
     */
    private int mSelectedMax = -1;
    /**
     * Adapter positions of the selected tags; they survive rebuilds while they stay below the item
     * count.
     */
    private Set<Integer> mSelectedView = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        // Returns a copy, so changes made by the caller do not touch the layout's selection.
        return new HashSet<>(mSelectedView);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        // A new adapter starts with nothing selected before its views are built.
        mSelectedView.clear();
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    /**
     * Builds every tag view again; selections made by tapping are kept.
     */
    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        int count = mTagAdapter.getCount();
        // Drops selections past the new count: {1, 4} with 3 items leaves {1}.
        for (Iterator<Integer> it = mSelectedView.iterator(); it.hasNext(); ) {
            if (it.next() >= count) {
                it.remove();
            }
        }
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            addView(tagView);
            if (mTagAdapter.setSelected(i, mTagAdapter.getItem(i))) {
                mSelectedView.add(i);
            }
            // The views are new after removeAllViews, so the selected state and onSelected are
            // applied again.
            if (mSelectedView.contains(i)) {
                tagView.setSelected(true);
                mTagAdapter.onSelected(i, tagView);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v, position);
                    if (mOnTagClickListener != null) {
                        // Runs after toggle, so the listener sees the tag's new state.
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void toggle(View view, int position) {
        if (mSelectedView.contains(position)) {
            mSelectedView.remove(position);
            view.setSelected(false);
            mTagAdapter.unSelected(position, view);
        } else if (mSelectedMax < 0 || mSelectedView.size() < mSelectedMax) {
            mSelectedView.add(position);
            view.setSelected(true);
            mTagAdapter.onSelected(position, view);
        }
    }
}
