/*
 * Builds a focusable PopupWindow, dismissed by an outside touch, from a layout id and lets the
 * caller wire its inflated view. The Builder collects settings; create inflates the layout,
 * applies those settings and passes the root view to the ViewInterface. The window keeps the dim
 * level and applies it to the host Activity's window alpha when shown at a location. It restores
 * full opacity on dismiss.
 */
package com.velbevan.shhb.view.custom.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout id. The Builder hands the inflated view to a ViewInterface
 * so the caller can wire its children, and can dim the window behind while the popup shows.
 */
public class CommonPopupWindow extends PopupWindow {

    private final Context context;
    /**
     * Alpha given to the host window while the popup shows: 1.0 means no dimming, and 0.5 halves
     * the host's opacity.
     */
    private float backGroundLevel = 1.0f;

    private CommonPopupWindow(Context context) {
        this.context = context;
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    /**
     * Only an Activity has a window to dim, so with any other context this call does nothing.
     */
    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only showAtLocation applies the dim; the other show methods leave the host window as it
        // is.
        setWindowAlpha(backGroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Full opacity is restored whatever level was used, so the host never stays dimmed after
        // the popup closes.
        setWindowAlpha(1.0f);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        /**
         * -1 marks "not set", and create then keeps PopupWindow's own animation.
         */
        private int animationStyle = -1;
        /**
         * Width and height stay 0 unless setWidthAndHeight is called.
         */
        private int width;
        private int height;
        private float backGroundLevel = 1.0f;
        private ViewInterface viewInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface viewInterface) {
            this.viewInterface = viewInterface;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(context);
            // Inflated with no parent, so the root's XML layout params are dropped and the popup's
            // size comes only from width and height. setView must have set a real layout id before
            // this call.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setFocusable(true);
            // Together with focusable, this lets a tap outside or the Back key dismiss the popup.
            popupWindow.setOutsideTouchable(true);
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            popupWindow.backGroundLevel = backGroundLevel;
            if (viewInterface != null) {
                // Called last, so the caller gets the configured window's content root and can
                // find its children by id.
                viewInterface.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
