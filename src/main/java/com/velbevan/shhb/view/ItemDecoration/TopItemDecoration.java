/*
 * Gives every RecyclerView item a top offset of Utils.dp2px(context, space), where space comes
 * from the constructor, while the other sides stay at the superclass's zero.
 */
package com.velbevan.shhb.view.ItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbevan.shhb.utils.Utils;

/**
 * 功能:RecyclerView 每项顶部留 space(dp) 间距
 */

public class TopItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The sole constructor overwrites this default of 2.
     */
    private int space=2;

    public TopItemDecoration(int space) {
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top= Utils.dp2px(view.getContext(),space);
    }
}
