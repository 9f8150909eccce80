/*
 * One no-argument callback per bottom-menu item, three in all.
 */
package com.velbevan.shhb.interfaces;

public interface OnBottomMenuListener {
//    定义首页监听事件
    public void setOnPageListener();
//    定义二维码监听事件
    public void setOnZXingListener();
//    定义个人中心监听事件
    public void setOnMineListener();
}
