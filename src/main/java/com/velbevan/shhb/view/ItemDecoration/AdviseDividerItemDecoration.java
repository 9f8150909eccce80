/*
 * Gives every RecyclerView item a top offset of Utils.dp2px(context, 2) pixels, while the
 * superclass call leaves the other sides at zero.
 */
package com.velbevan.shhb.view.ItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbevan.shhb.utils.Utils;

/**
 * 功能:RecyclerView 每项顶部留 2dp 间距
 */

public class AdviseDividerItemDecoration extends RecyclerView.ItemDecoration {

    public AdviseDividerItemDecoration() {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The superclass clears outRect first, so only the top is set.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = Utils.dp2px(view.getContext(),2);
    }
}
