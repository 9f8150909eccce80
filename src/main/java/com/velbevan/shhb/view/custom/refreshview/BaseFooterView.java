/*
 * Abstract FrameLayout base for list footers: it passes the three standard view constructors to
 * FrameLayout and leaves setCustomRefreshView and the loading-more, error and no-more callbacks
 * from FooterViewListener to each subclass.
 */
package com.velbevan.shhb.view.custom.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseFooterView extends FrameLayout implements FooterViewListener {

    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setup RefreshLayout
     */
    public abstract void setCustomRefreshView(CustomRefreshView customRefreshView) ;
}
