/*
 * Click callback for a gift-exchange item, given the clicked view and its position.
 */
package com.velbevan.shhb.interfaces;

import android.view.View;

public interface IGiftExchangeListener {
    public void setGiftExchangeListener(View v,int position);
}
