/*
 * Callback through which a countdown tells its owner that it has finished.
 */
package com.velbevan.shhb.interfaces;

public interface ICountDownListener {
    public void CountDownFinishListener();
}
