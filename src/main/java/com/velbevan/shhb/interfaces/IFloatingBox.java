/*
 * Single no-argument callback for the floating box's events.
 */
package com.velbevan.shhb.interfaces;

public interface IFloatingBox {
    public void setFloatingBoxListener();
}
