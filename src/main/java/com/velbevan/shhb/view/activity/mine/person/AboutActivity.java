/*
 * Shows the about page from Urls.about in an embedded browser. initDate turns on JavaScript, loads
 * the page and registers a WebAppInterface under the name "local_obj". It also copies each page
 * title the browser reports into the header text. The back key steps back through the page history
 * before leaving the screen, and onDestroy hands cleanup to the browser layout.
 */
package com.velbevan.shhb.view.activity.mine.person;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.interfaces.WebAppInterface;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.view.custom.BrowserLayout;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.mBrowserLayout)
    BrowserLayout mBrowserLayout;
    @ViewInject(R.id.goback)
    ImageView goback;
    @ViewInject(R.id.tv1)
    TextView tv_title;

    @Override
    protected int getContentId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initDate() {
        // 开启JS权限
        mBrowserLayout.getWebView().getSettings().setJavaScriptEnabled(true);
        // 载入关于页面
        mBrowserLayout.loadUrl(Urls.about);
        LogUtil.e(Urls.about);

        // Scripts in the loaded pages reach this object under the name local_obj.
        mBrowserLayout.addJavascriptInterface(new WebAppInterface(this), "local_obj");
        mBrowserLayout.setWebViewTitle(new BrowserLayout.webTitleOnListener() {
            @Override
            public void webTitle(String title) {
                // The title text changes each time the browser reports a new title, for example
                // after navigating to a linked page.
                tv_title.setText(title);
            }

            @Override
            public void errorWeb() {

            }
        });

    }

    @Override
    protected void initListeter() {
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected int statusColor() {
        return 0;
    }

    public static void startAboutActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity only when the browser has no earlier page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserLayout.canGoBack()) {
            mBrowserLayout.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the browser layout tear itself down once the screen is destroyed.
        mBrowserLayout.ondestory();
    }
}
