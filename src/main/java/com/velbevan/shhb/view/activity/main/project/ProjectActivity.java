/*
 * Shows the project web page for the current user inside a BrowserLayout, with the user id added
 * as the userId query parameter. JavaScript is enabled and a WebAppInterface is exposed to the
 * page as "local_obj". The page title replaces the toolbar title, and a load error swaps in a
 * bundled asset page. The back key walks the web history before closing the activity, and
 * onDestroy releases the browser layout.
 */
package com.velbevan.shhb.view.activity.main.project;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.interfaces.WebAppInterface;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.BrowserLayout;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述: 工程
 */

public class ProjectActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mBrowserLayout)
    BrowserLayout mBrowserLayout;

    @Override
    protected int getContentId() {
        return R.layout.activity_project;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Static entry point so callers need not build the Intent themselves; no extras are passed.
     */
    public static void startProjectActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, ProjectActivity.class));
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle(getResources().getString(R.string.str_Project));
    }

    @Override
    protected void initDate() {
        // Enabled before the first load so the page's scripts run, and page calls reach
        // WebAppInterface through the name local_obj.
        mBrowserLayout.getWebView().getSettings().setJavaScriptEnabled(true);
        mBrowserLayout.loadUrl(Urls.project + "?userId=" + UserHelper.getUserId());
        LogUtil.e(Urls.project + "?userId=" + UserHelper.getUserId());
        mBrowserLayout.addJavascriptInterface(new WebAppInterface(this), "local_obj");
        mBrowserLayout.setWebViewTitle(new BrowserLayout.webTitleOnListener() {
            @Override
            public void webTitle(String titile) {
                mYtoolsBar.setTitle(titile);
            }

            @Override
            public void errorWeb() {
                // On a load error the bundled asset page is shown in place of the remote one.
                mBrowserLayout.loadUrl("file:///android_asset/open.html");
            }
        });
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through pages visited inside the web view first; only when there is no
        // history does the key close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserLayout.canGoBack()) {
            mBrowserLayout.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBrowserLayout.ondestory();
    }
}
