/*
 * A ListView that lays out all its rows at once and shares vertical drags with its parent.
 * onMeasure replaces the height spec with a very large AT_MOST bound, so the list grows to fit
 * every row. dispatchTouchEvent claims the gesture on touch-down and hands it back to the parent
 * when the list is at its top or bottom and the finger keeps moving past that edge.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class YListView extends ListView {
    /**
     * Raw screen Y at touch-down and at the latest move; their difference gives the drag
     * direction.
     */
    float downY = 0;
    float y = 0;
    /**
     * Threshold a move must pass to count as a drag. It stays 0 here, so any nonzero movement
     * counts.
     */
    float mTouchSlop = 0;
    public YListView(Context context) {
        super(context);

    }

    public YListView(Context mContext, AttributeSet attrs){
        super(mContext,attrs);

    }


    public YListView(Context mContext, AttributeSet attrs, int defStyle){
        super(mContext,attrs,defStyle);

    }
    //让ListView展开显示全部条目
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec reserves for size,
        // because the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }





    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                y = downY;
                // Claiming the gesture on touch-down stops the parent from intercepting before the
                // list has seen any move.
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
            case MotionEvent.ACTION_MOVE:
                y = ev.getRawY();
                //滑动到了listview的头部并且是往下滑动
                if (scrollToTop()) {
                    // Example: touch-down at 500 and a move to 520 while the first row is visible
                    // gives 20 > 0. The parent may then intercept, and false is returned without
                    // passing the event to the list.
                    if (y - downY > mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    } else if (y - downY < 0 - mTouchSlop) {
                        //滑动到了listview的顶部并且是往上滑动
                        getParent().requestDisallowInterceptTouchEvent(true);

                    }
                }
                //滑动到了listview的底部并且是往上滑动
                if (scrollToBottom()) {
                    // At the bottom, a move upward past the slop hands the gesture back to the
                    // parent in the same way.
                    if (y - downY < 0 - mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    } else if (y - downY > mTouchSlop) {
                        //滑动到了listview的底部并且是往下滑动
                        getParent().requestDisallowInterceptTouchEvent(true);

                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    //滑动到了底部
    public boolean scrollToBottom() {
        int lastPosition = getLastVisiblePosition();
        int visibleItems = getChildCount();
        int count = getCount();
        int firstVisibleItem = getFirstVisiblePosition();
        // True when the visible children reach the last item: a first position of 7 with 3
        // children in a list of 10 gives 7 + 3 = 10.
        if (firstVisibleItem + visibleItems == count) {
            return true;
        }

        return false;
    }


    //滑动到top
    public boolean scrollToTop() {
        int lastPosition = getLastVisiblePosition();
        int visibleItems = getChildCount();
        int count = getCount();
        int firstVisiblePosition = getFirstVisiblePosition();
        // Only the first visible position is checked, not the first row's pixel offset, so a
        // partly scrolled first row still counts as the top.
        if (firstVisiblePosition == 0) {
            return true;

        }

        return false;

    }
}
