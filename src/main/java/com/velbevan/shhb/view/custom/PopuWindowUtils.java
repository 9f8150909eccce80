/*
 * Shows a popup with three buttons at the bottom of a dimmed Activity and reports which button was
 * pressed through the IpopupWindow callback. The constructor inflates R.layout.popupwindow once
 * and wires the buttons. Each showPopupWindow call rewrites the three labels, dims the window to
 * 0.4 alpha and shows the popup if it is not already up. Every dismissal runs the dismiss
 * listener, which sets alpha back to 1, so the dimming ends with the popup. setPopupWindowOnclick
 * must be called before any button is pressed, because the click handlers call ipopupWindow
 * directly.
 */
package com.velbevan.shhb.view.custom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.velbevan.shhb.R;

public class PopuWindowUtils {

    View view = null;           //布局文件
    public PopupWindow popupWindow = null;
    Activity context ;
    /**
     * The view handed to the callbacks as their View argument; each showPopupWindow call sets it.
     */
    View clickView;
    //回调监听对象
    public IpopupWindow ipopupWindow;


    /**
     * These static strings are overwritten with the button labels on every show, so a callback
     * receives the label currently on screen; being static, they are shared by every instance.
     */
    static String buttonTop = "BUTTON_TOP";
    static String buttonMiddle ="BUTTON_MIDDLE";
    static String buttonBottom = "BUTTON_BOTTOM";

    private final Button btnTop;
    private final Button btnMiddle;
    private final Button btnBottom;


    /**
     * 设置监听方法，用于传递点击事件
     */
    public void setPopupWindowOnclick(IpopupWindow listener) {
        this.ipopupWindow = listener;
    }



    public static PopuWindowUtils instance;

    /**
     * Creates the instance only on the first call. Later calls return that instance and ignore the
     * Activity passed in, until destoryPopupWindow sets instance back to null.
     */
    public static PopuWindowUtils getGetInstance(Activity con) {
        if (instance == null) {
            instance = new PopuWindowUtils(con);
        }
        return instance;
    }

    public interface IpopupWindow {
        public void cameraOnclick(View v,String btnTop);

        public void galleryOnclick(View v,String btnMiddle);

        public void cancellOnclick(View v,String btnBottom);
    }


    public PopuWindowUtils(Activity con) {
        context = con;
        view = con.getLayoutInflater().inflate(R.layout.popupwindow, null);
        //设置给PupopWidow
        popupWindow = new PopupWindow(con);
        //设置属性
        popupWindow.setContentView(view);
        // The popup spans the full width, and its height follows the inflated content.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //动画效果
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Being focusable lets the popup take key input, such as the back key, while it is shown.
        popupWindow.setFocusable(true);
        //通过布局文件 找到控件设置点击监听
        btnTop = (Button) view.findViewById(R.id.btnTop);
        btnMiddle = (Button) view.findViewById(R.id.btnMiddle);
        btnBottom = (Button) view.findViewById(R.id.btnBottom);

        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top and middle handlers call back first and dismiss afterwards, so the
                // window is still dimmed while the callback runs.
                ipopupWindow.cameraOnclick(clickView,buttonTop);
                popupWindow.dismiss();
            }
        });
        btnMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ipopupWindow.galleryOnclick(clickView,buttonMiddle);
                popupWindow.dismiss();
            }
        });
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom handler dismisses first, so the dismiss listener has already reset
                // the alpha to 1 before cancellOnclick runs.
                popupWindow.dismiss();
                ipopupWindow.cancellOnclick(clickView,buttonBottom);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Any dismissal, whether from a button, dissPopupWindow or destoryPopupWindow,
                // reaches this listener and undoes the 0.4 dimming.
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole Activity window: 0.4 dims it behind the popup and 1
        // restores full opacity.
        WindowManager.LayoutParams lp = context
                .getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }


    //设置按钮文字并弹出弹出框
    public void showPopupWindow(String topText, String middleText, String bottomText) {
        // With no anchor argument, the popup's own inflated layout is the view passed to callbacks,
        // and the Activity's decor view is the anchor.
        clickView = view;
        buttonTop = topText;
        buttonMiddle = middleText;
        buttonBottom = bottomText;
        btnTop.setText(buttonTop);
        btnMiddle.setText(buttonMiddle);
        btnBottom.setText(buttonBottom);
        backgroundAlpha(0.4f);
        // If the popup is already showing, the new labels and the dimming still apply, but the
        // popup is not shown a second time.
        if (!popupWindow.isShowing()) {
            // The two LayoutParams constants are passed as showAtLocation's x and y offset
            // arguments.
            popupWindow.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.BOTTOM, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    //记录点击的view、设置按钮文字并弹出弹出框
    public void showPopupWindow( View view,String topText, String middleText, String bottomText) {
        // The caller's view becomes both the anchor, whose window hosts the popup, and the view
        // passed to the callbacks.
        clickView = view;
        buttonTop = topText;
        buttonMiddle = middleText;
        buttonBottom = bottomText;
        btnTop.setText(buttonTop);
        btnMiddle.setText(buttonMiddle);
        btnBottom.setText(buttonBottom);
        backgroundAlpha(0.4f);
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view,
                    Gravity.BOTTOM, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    public void dissPopupWindow(){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
    public void destoryPopupWindow(){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        // With instance cleared, the next getGetInstance call builds a fresh popup for the
        // Activity it is given.
        instance = null;
        view = null;
    }
}
