/*
 * Wraps a full-width PopupWindow around the popwindowaddress layout, shown as a dropdown under an
 * anchor view. While it shows, the host activity's window alpha is lowered to 0.4. The dismiss
 * listener set in initWindow restores it to 1.0, so closing the popup by any route undoes the
 * dimming.
 */
package com.velbevan.shhb.view.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velbevan.shhb.R;

public class PopWindowAddress {
    View contentView;
    Activity context;
    PopupWindow mInstance;

    public PopWindowAddress(Activity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindowaddress, null, false);
        mInstance = new PopupWindow(context);
        mInstance.setContentView(contentView);
        initWindow();
    }

    public View getContentView() {

        return contentView;
    }

    public PopupWindow getmInstance() {
        return mInstance;
    }

    protected void initWindow() {
        // A non-null background lets touches outside the popup dismiss it.
        mInstance.setBackgroundDrawable(new BitmapDrawable());
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
        mInstance.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mInstance.update();
        mInstance.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setalph(1.0f);
            }
        });
    }


    @SuppressLint("NewApi")
    public void showAtLocation(View parent, int gravity) {
        setalph(0.4f);
        // Acts as a toggle: a call while showing dismisses instead, and the dismiss listener then
        // resets the 0.4 alpha just set back to 1.0.
        if (!mInstance.isShowing()) {
            // This showAsDropDown overload with a gravity argument needs API 19, hence the lint
            // suppression.
            mInstance.showAsDropDown(parent, 0, 0, gravity);
        } else {
            mInstance.dismiss();
        }
    }

    public void setalph(float alpha) {
        final WindowManager.LayoutParams windowAttributes = context.getWindow().getAttributes();
        windowAttributes.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(windowAttributes);
    }
}
