/*
 * Single callback reporting, as a boolean, whether the web view can go back.
 */
package com.velbevan.shhb.interfaces;

public interface XCBrowserBackListener {
    public void canBack(boolean can);//判断webview是否可以返回
}
