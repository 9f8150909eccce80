/*
 * Selection callback that delivers a list position with the yuanguName and banid strings.
 */
package com.velbevan.shhb.interfaces;

public interface OnYuanGongListener {
    public void setOnYuangongListener(int position, String yuanguName, String banid);
}
