/*
 * Gives each grid cell left and right offsets that add up to even spacing across a row, plus a top
 * gap for every row after the first.
 */
package com.velbevan.shhb.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a grid: horizontal space between columns, vertical space between rows.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal, vertical, spanCount;
    private final boolean includeEdge;

    public SpacesItemDecoration(int horizontal, int vertical, int spanCount, boolean includeEdge) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With an edge, horizontal 30 and 3 columns: column 0 gets 30/10, column 1 gets 20/20
            // and column 2 gets 10/30, so every gap and both outer edges are 30.
            outRect.left = horizontal - column * horizontal / spanCount;
            outRect.right = (column + 1) * horizontal / spanCount;
        } else {
            // Without an edge, the same numbers give columns 0/20, 10/10 and 20/0, so the inner
            // gaps are still 30 and the outer edges are 0.
            outRect.left = column * horizontal / spanCount;
            outRect.right = horizontal - (column + 1) * horizontal / spanCount;
        }
        // Only items in the first row (position below spanCount) get no top gap.
        if (position >= spanCount) outRect.top = vertical;
    }
}
