/*
 * Shows the user's attendance records as a web page. initDate turns on JavaScript, loads
 * Urls.signRecord with the user id as the employeeId query parameter, exposes a WebAppInterface to
 * page scripts under the name local_obj, and copies each page title into the toolbar. The back key
 * walks back through the browser history before it closes the screen.
 */
package com.velbevan.shhb.view.activity.mine.sign;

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

public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.mBrowserLayout)
    BrowserLayout mBrowserLayout;

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @Override
    protected int getContentId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
    }

    public static void startWebViewActivity(Activity activity){
        Intent intent = new Intent(activity,WebViewActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initDate() {
        mBrowserLayout.getWebView().getSettings().setJavaScriptEnabled(true);
        mBrowserLayout.loadUrl(Urls.signRecord+"?employeeId="+ UserHelper.getUserId());
        // Logs the exact URL loaded above, built the same way.
        LogUtil.e(Urls.signRecord+"?employeeId="+ UserHelper.getUserId());
        mBrowserLayout.addJavascriptInterface(new WebAppInterface(this), "local_obj");
        mBrowserLayout.setWebViewTitle(new BrowserLayout.webTitleOnListener() {
            @Override
            public void webTitle(String wetitle) {
                // Each title the browser reports replaces the toolbar title.
                mYtoolsBar.setTitle(wetitle);
            }

            @Override
            public void errorWeb() {

            }
        });
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open until the browser has
        // no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserLayout.canGoBack()) {
            mBrowserLayout.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the browser after the base class's own cleanup.
        mBrowserLayout.ondestory();
    }

}
