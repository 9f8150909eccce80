/*
 * Lays out children left to right in rows, wrapping to a new row when a child would pass the right
 * padding. onMeasure measures every child at its own size, computes its rectangle and stores it in
 * map keyed by the child. onLayout then places children only from those stored rectangles, so
 * layout depends on a measure pass having run first.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class FelxBoxLayout extends LinearLayout {

	public FelxBoxLayout(Context context) {
		super(context);
	}
	
	public FelxBoxLayout(Context context, int width, int height) {
		super(context);
	}
	
	public FelxBoxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Hashtable map = new Hashtable();
	int mLeft;
	int mTop;
	int mRight;
	int mBottom;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
 
		int count = getChildCount();

		mLeft = 0;
		mRight = 0;
		mTop = 5;
		mBottom = 0;
		// 当前行起始下标
		int s = 0;
		// 已放置子视图的最低底部位置
		int rowBottom = 0;
		for (int x = 0; x < count; x++) {
			View child = getChildAt(x);
			// A 0, 0 spec is UNSPECIFIED with size 0, so each child reports its natural size.
			child.measure(0, 0);
			Position position = new Position();
			
			// x - s is how many children precede this one in its row.
			mLeft = getPosition(x-s, x);
			mRight = mLeft + child.getMeasuredWidth();
			
			// When the child's right edge passes the available width less right padding, the child
			// starts a new row 5 px below the lowest bottom of the earlier rows.
			if (mRight > width - getPaddingRight()) {
				// A wrapped row's first child starts at 0, not at the left padding.
				mLeft = 0;
				mRight = mLeft + child.getMeasuredWidth();
				mTop = rowBottom + 5;
				s=x;
			}
			mBottom = mTop + child.getMeasuredHeight();
			rowBottom = Math.max(rowBottom, mBottom);
			position.left = mLeft;
			// The child is placed 3 px below the row top, while its bottom keeps the unshifted
			// value.
			position.top = mTop+3;
			position.right = mRight;
			position.bottom = mBottom;
			map.put(child, position);
		}

		// Height is the lowest child bottom, so an empty layout measures 0.
		setMeasuredDimension(width, rowBottom);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int x = 0; x < count; x++) {
			View child = getChildAt(x);
			Position p = (Position) map.get(child);
			// Children with no stored rectangle are not laid out.
			if (p != null) {
				child.layout(p.left, p.top, p.right, p.bottom);
			}
		}
	}

	/**
	 * The recursion adds width plus 8 for each of the width children just before index max,
	 * starting from the left padding. Example: padding 4 and preceding widths 50 and 60 give 4 +
	 * 58 + 68 = 130.
	 */
	public int getPosition(int width, int max) {
		int count = max;
		if (width > 0) {
			return getPosition(width - 1, max-1) + getChildAt(count-1).getMeasuredWidth()+8;//8为图片间距
		}
		return getPaddingLeft();
	}

	private class Position {
		int left;
		int top;
		int right;
		int bottom;
	}

}
