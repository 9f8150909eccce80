/*
 * Click contract for a top tab menu, with one no-argument method for each of its four tabs.
 */
package com.velbevan.shhb.interfaces;

public interface ITabTopMenuListener {
//    定义第一项监听事件
    public void setITabTopMenuOneListener();
    //    定义第二项监听事件
    public void setITabTopMenuTowListener();
    //    定义第三项监听事件
    public void setITabTopMenuThreeListener();
    //    定义第四项监听事件
    public void setITabTopMenuFourListener();
}
