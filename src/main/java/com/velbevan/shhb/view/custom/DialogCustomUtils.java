/*
 * Wraps one AlertDialog whose content is the dialogview layout (title, message, cancel and ok
 * buttons) and shares it through a static instance. getIntance builds it once with the first
 * Activity passed and reuses it, views included, until destroyDialog clears the instance. Each
 * show method fills the views, binds the buttons, shows the dialog if hidden and then calls style
 * to size the window and install the custom view. showDialog uses iDialogOnclick and showDialog2
 * uses iDialogOnclick2; both callbacks are cleared after one click, so they must be set again
 * before each show.
 */
package com.velbevan.shhb.view.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.view.activity.login.LoginActivity;

import org.xutils.common.util.LogUtil;

public class DialogCustomUtils {
    /**
     * Public so callers can change the views directly; because the instance is reused, such
     * changes persist into later dialogs.
     */
    public TextView tv_title, tvContent;
    public Button btncancel, btnok;
    View view;
    public AlertDialog.Builder builder;
    /**
     * Used for resources, the window manager and starting the login screen; it stays the Activity
     * given at creation even when getIntance is later called with another one.
     */
    Activity context;
    public AlertDialog alertDialog = null;
    public DialogCustomUtils(final Activity context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        // Inflated without a parent; it is attached only when style puts it into the dialog
        // window.
        view = LayoutInflater.from(context).inflate(R.layout.dialogview, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        btncancel = (Button) view.findViewById(R.id.btncancel);
        btnok = (Button) view.findViewById(R.id.btnok);

        // Created with no content; the custom view is placed on its window after each show.
        alertDialog = builder.create();
    }

    public IDialogOnclick iDialogOnclick,iDialogOnclick2;

    public void setiDialogOnclick(IDialogOnclick iDialogOnclick) {
        this.iDialogOnclick = iDialogOnclick;

    }

    public void setiDialogOnclick2(IDialogOnclick iDialogOnclick2) {
        this.iDialogOnclick2 = iDialogOnclick2;

    }

    public interface IDialogOnclick {
        public void setPositiveButton();
        public void setNegativeButton();
    }

    public static DialogCustomUtils instance;

    /**
     * Returns the shared dialog, creating it with context only on first use; later arguments are
     * ignored until destroyDialog resets the instance.
     */
    public static DialogCustomUtils getIntance(Activity context) {
        if (instance == null) {
            instance = new DialogCustomUtils(context);
        }
        return instance;
    }

    public void showDialog(String title, String content, String cancel, String ok, boolean hide) {
        // hide true removes the cancel button so only ok remains.
        if (hide)
            btncancel.setVisibility(View.GONE);
        else
            btncancel.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        btncancel.setText(cancel);
        // With no message the content line is hidden and the title takes colorcarfont, so the
        // title alone carries the text; otherwise the message is shown and the title uses
        // colorTitleColor.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
            tv_title.setTextColor(context.getResources().getColor(R.color.colorcarfont));
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            tv_title.setTextColor(context.getResources().getColor(R.color.colorTitleColor));
        }
        // An empty ok keeps whatever text the button already has, which on the shared instance may
        // come from an earlier call.
        if (!TextUtils.isEmpty(ok)) {
            btnok.setText(ok);
        }
        // Both buttons cancel the dialog first, then run the callback once and clear it, so a
        // later dialog shown without a new callback only closes on click.
        btnok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclick != null) {
                    iDialogOnclick.setPositiveButton();
                    iDialogOnclick = null;
                }
            }
        });
        btncancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclick != null) {
                    iDialogOnclick.setNegativeButton();
                    iDialogOnclick = null;
                }
            }
        });
        // show can throw BadTokenException when the Activity's window is no longer valid; here it
        // is logged and style still runs.
        try {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            LogUtil.d(e.getMessage());
        }
        style(view);
    }
    /**
     * Same steps as showDialog but routed through iDialogOnclick2, so two callers can keep
     * separate callbacks; show is not wrapped in a BadTokenException catch here.
     */
    public void showDialog2(String title, String content, String cancel, String ok, boolean hide) {
        if (hide)
            btncancel.setVisibility(View.GONE);
        else
            btncancel.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        btncancel.setText(cancel);
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
            tv_title.setTextColor(context.getResources().getColor(R.color.colorcarfont));
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            tv_title.setTextColor(context.getResources().getColor(R.color.colorTitleColor));
        }
        if (!TextUtils.isEmpty(ok)) {
            btnok.setText(ok);
        }
        btnok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclick2 != null) {
                    iDialogOnclick2.setPositiveButton();
                    iDialogOnclick2 = null;
                }
            }
        });
        btncancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                if (iDialogOnclick2 != null) {
                    iDialogOnclick2.setNegativeButton();
                    iDialogOnclick2 = null;
                }
            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }
    /**
     * Single-button prompt: the message is always shown and ok opens the login screen instead of
     * calling a callback.
     */
    public void showLoginPage(String title, String content,String ok){
        btncancel.setVisibility(View.GONE);
        tv_title.setText(title);
        tvContent.setText(content);
        tv_title.setTextColor(context.getResources().getColor(R.color.colorTitleColor));
        if (!TextUtils.isEmpty(ok)) {
            btnok.setText(ok);
        }
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login screen with the kept Activity, then dismisses the dialog.
                LoginActivity.startLoginActivity2(context);
                alertDialog.dismiss();
                alertDialog = null;
            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        style(view);
    }
    /**
     * Runs after show because AlertDialog builds its own content when shown; setContentView
     * afterwards replaces it with the custom view. The size is a share of the default display: on
     * 1080x1920 that is 777x422 pixels after int truncation.
     */
    private void style(View view) {
        Window window = alertDialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.circulartranslant);
        params.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.72);
        params.height = (int) (windowManager.getDefaultDisplay().getHeight() * 0.22);
        window.setAttributes(params);
        window.setContentView(view);
    }

    /**
     * Dismisses the dialog and drops the shared instance so the next getIntance builds fresh views
     * with the new Activity; nothing happens when alertDialog is null.
     */
    public void destroyDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            instance = null;
        }
    }
    /**
     * Applies to the shared dialog, so the setting carries over to every later show.
     */
    public void setCanceledOnTouchOutside(boolean bool) {
        alertDialog.setCanceledOnTouchOutside(bool);
    }
}
