/*
 * Shows a score in a modal dialog whose background and text colour show pass or fail, and reports
 * the close and commit buttons to one listener. The dialog and its builder are static, so each new
 * instance replaces the dialog that the previous one built. The constructor inflates the layout
 * and wires the buttons before any score is set. ShowDialog attaches the inflated view to the
 * window only after the dialog is shown. Commit also clears the cached instance, so the next
 * getIntance builds a new dialog.
 */
package com.velbevan.shhb.view.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.interfaces.ICustomDialogListener;

/**
 * 功能：自定义Dialog
 */
public class CustomDialog {

    /**
     * Shared by all instances; every constructor call overwrites it through initView.
     */
    public static AlertDialog alertDialog;
    public static AlertDialog.Builder builder;
    public static CustomDialog customDialog=null;
    Activity activity;
    View view;
    RelativeLayout rlBg;
    TextView tvClose,tvScore;
    Button btnCommit;
    ICustomDialogListener iCustomDialogListener;


    public CustomDialog(Activity activity){
        this.activity=activity;
        initView(activity);
        Listener();
    }

    /**
     * Returns the cached instance while one exists, so the activity passed on later calls is
     * ignored until onDistroyDialog clears the cache.
     */
    public static CustomDialog getIntance(Activity activity){
        if (customDialog==null){
            customDialog=new CustomDialog(activity);
        }
        return customDialog;
    }

    public void setiCustomDialogListener(ICustomDialogListener iCustomDialogListener) {
        this.iCustomDialogListener = iCustomDialogListener;
    }

    public void initView(Activity activity){
        builder=new AlertDialog.Builder(activity);
        view= LayoutInflater.from(activity).inflate(R.layout.activity_custom_dialog,null);
        rlBg=(RelativeLayout)view.findViewById(R.id.rlBg);
        tvClose=(TextView)view.findViewById(R.id.tvClose);
        tvScore=(TextView)view.findViewById(R.id.tvScore);
        btnCommit=(Button)view.findViewById(R.id.btnCommit);
        alertDialog=builder.create();
        // Only the close and commit buttons can end the dialog; touches outside it are ignored.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 设置分数
     * @param score
     */
    public CustomDialog setScore(int score,int passing){
        // A score equal to passing counts as passed, as the exam list ("N分合格") and the records do.
        if(score>=passing){
            // 通过
            rlBg.setBackgroundResource(R.mipmap.ic_dialogok);
            // A passing score is drawn in the colorffb500 colour; a failing one (for example 59
            // against 60) uses the title colour.
            tvScore.setTextColor(activity.getResources().getColor(R.color.colorffb500));
        }else {
            rlBg.setBackgroundResource(R.mipmap.ic_dialogfail);
            tvScore.setTextColor(activity.getResources().getColor(R.color.colorTitleColor));
        }
        // Concatenating with an empty string passes text; TextView.setText(int) would read the
        // number as a resource id.
        tvScore.setText(score+"");
        return this;
    }

    /**
     * 显示窗体
     */
    public void ShowDialog(){
        // Toggles the dialog: a call while it is showing dismisses it instead.
        if(alertDialog!=null){
            if(!alertDialog.isShowing()){
                alertDialog.show();
                // The custom view is set on the window after show() so it replaces the dialog's
                // default content.
                style(view);
            }else{
                alertDialog.dismiss();
            }
        }
    }

    /**
     * 自定义样式
     */
    private void style(View view){
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.circulartranslant);
        window.setAttributes(lp);
        window.setContentView(view);
    }

    private void Listener(){
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click dismisses the dialog only when a listener is set.
                if(iCustomDialogListener!=null){
                    iCustomDialogListener.CustomDialogCloseListener();
                    alertDialog.dismiss();
                }
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iCustomDialogListener!=null){
                    iCustomDialogListener.CustomDialogListener();
                    alertDialog.dismiss();
                    // Commit also drops the cached instance, unlike close, which keeps it for
                    // reuse.
                    onDistroyDialog();
                }
            }
        });
    }


    /**
     * Does nothing while no instance is cached; afterwards getIntance creates a fresh dialog for
     * the given activity.
     */
    public void onDistroyDialog(){
        if(customDialog!=null){
            alertDialog.cancel();
            alertDialog.dismiss();
            customDialog=null;
        }
    }

}
