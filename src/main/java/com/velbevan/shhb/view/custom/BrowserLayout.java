/*
 * Wraps a WebView, created in code, that fills the height this vertical layout leaves free, and
 * reports page titles, load errors and back-navigation state to listeners. A LoadingProgress
 * dialog is shown when each page starts and dismissed at full progress, or by goBack,
 * dismissDialog and ondestory. Two static fields are shared by all instances. failurl holds the
 * last requested or failing URL. needClearHistory makes the next history update wipe the back
 * stack once. Several callbacks call the webTitleOnListener without a null check, so set it with
 * setWebViewTitle before loading anything.
 */
package com.velbevan.shhb.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velbevan.shhb.interfaces.WebAppInterface;
import com.velbevan.shhb.interfaces.XCBrowserBackListener;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.view.custom.progress.LoadingProgress;

public class BrowserLayout extends LinearLayout {

    private Context mContext = null;
    private WebView mWebView = null;
    private View mBrowserControllerView = null;
    public static String failurl = "";
    private String mLoadUrl;
    public static Boolean needClearHistory = false;
    public LoadingProgress mProgress;
    private XCBrowserBackListener mxcBrowserBackListener;
    private webTitleOnListener mwebTitleOnListener;

    public BrowserLayout(Context context) {
        super(context);
        init(context);
    }

    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setXcBrowserBackListener(XCBrowserBackListener xcBrowserBackListener) {
        this.mxcBrowserBackListener = xcBrowserBackListener;
    }

    public void setWebViewTitle(webTitleOnListener webViewTitleListener) {
        this.mwebTitleOnListener = webViewTitleListener;
    }

    @JavascriptInterface
    private void init(final Context context) {
        // The dialog is created before the WebView, because the WebViewClient callbacks below show
        // and dismiss it.
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        mProgress = LoadingProgress.createDialog(context);
        mProgress.onWindowFocusChanged(true, "加载中");
        mWebView = new WebView(context);
        mWebView.requestFocus();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // With LOAD_NO_CACHE every page comes from the network and none from the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setLoadWithOverviewMode(true);


        //启用javaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        //支持缩放，默认为true
        mWebView.getSettings().setSupportZoom(false);
        //设置插件状态
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //启用DOM storage API ，它支持了对在网路浏览器中存储键值对（key-value）方式的支持。
        mWebView.getSettings().setDomStorageEnabled(false);
        //如果设置为true，WebView将会加载图片资源；否则不会。
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        // A height of 0 with weight 1 gives the WebView all the vertical space left after any
        // sibling views.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(mWebView, layoutParams);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The dialog is dismissed only when progress reaches exactly 100. onPageStarted
                // shows it again for the next page.
                if (newProgress == 100) {
                    mProgress.dismiss();
                }
            }

            //找不到网页时获取标题返回找不到网页
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // When there is no connection, errorWeb is reported in place of the title, and the
                // method returns before any title handling.
                if (!Utils.isConnected(context)) {
                    mwebTitleOnListener.errorWeb();
                    return;
                }
                if (mwebTitleOnListener != null) {
                    // A title equal to this string is dropped, so the listener keeps whatever
                    // title it last received.
                    if (title.equals("找不到网页")) {
                    } else {
                        mwebTitleOnListener.webTitle(title);
                    }
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            //页面开始加载触发
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!mProgress.isShowing()) {
                    mProgress.show();
                }
            }

            //页面加载完成触发
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // mLoadUrl keeps the most recently finished URL.
                mLoadUrl = url;
                // Back availability is reported after every finished page, so the caller's back
                // control follows the history.
                if (mxcBrowserBackListener != null) mxcBrowserBackListener.canBack(canGoBack());
                // The title is read from the WebView again here, so a listener may get the same
                // title twice: once from onReceivedTitle and once on finish.
                mwebTitleOnListener.webTitle(mWebView.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //连接不上时触发
                mwebTitleOnListener.errorWeb();
                // Only this overload stores the failing URL. The request-based overload and SSL
                // errors only call errorWeb, so failurl keeps its earlier value in those cases.
                failurl = failingUrl;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mwebTitleOnListener.errorWeb();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The WebViewClient default cancels the load on an SSL error, so the page is not
                // shown after errorWeb.
                super.onReceivedSslError(view, handler, error);
                mwebTitleOnListener.errorWeb();
            }

            //历史记录更新时，按需清空历史记录
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (needClearHistory) {
                    // The flag is reset before clearing, so only the first history update after it
                    // is set wipes the history.
                    needClearHistory = false;
                    view.clearHistory();
                }
            }

            //覆盖WebView的url加载机制
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView rather than passed to another app.
                // Returning true tells the WebView the navigation was handled here.
                mWebView.loadUrl(url);
                return true;
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(WebAppInterface object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
        // failurl holds the last requested URL until the legacy error callback replaces it with
        // the failing one.
        failurl = url;
    }

    public void loadData(String url) {
        // The argument is HTML content, not a URL, and is rendered as text/html in UTF-8.
        mWebView.loadData(url, "text/html", "UTF-8");
    }

    public void reload() {
        mWebView.reload();
    }

    public boolean canGoBack() {
        return mWebView != null ? mWebView.canGoBack() : false;
    }

    public boolean canGoForward() {
        return mWebView != null ? mWebView.canGoForward() : false;
    }

    public void goBack() {
        if (mWebView != null) {
            // Any visible dialog is closed before going back. If going back starts a new load,
            // onPageStarted shows the dialog again.
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
            mWebView.goBack();
        }

    }

    public void goForward() {
        if (mWebView != null) {
            mWebView.goForward();
        }
    }

    public void dismissDialog() {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }

    public void ondestory() {
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Once destroyed, the WebView must not be used, so call this last, after the layout is
        // finished with.
        mWebView.destroy();
    }

    public WebView getWebView() {

        return mWebView != null ? mWebView : null;
    }

    public void hideBrowserController() {
        mBrowserControllerView.setVisibility(View.GONE);
    }

    public void showBrowserController() {
        mBrowserControllerView.setVisibility(View.VISIBLE);
    }

    /**
     * webTitle receives page titles. errorWeb receives the offline case, load errors and SSL
     * errors, and may be called more than once for one page.
     */
    public interface webTitleOnListener {
        void webTitle(String title);

        void errorWeb();
    }

}
