/*
 * Callback that passes a chosen star count together with a tags string.
 */
package com.velbevan.shhb.interfaces;

public interface OnCustomStarListenter {
    public void setCustomListener(int starCount,String Tags);
}
