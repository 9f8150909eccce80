/*
 * Callback pair that reports a chosen category position, or a category position together with an
 * item position.
 */
package com.velbevan.shhb.view.custom.shoppingtype.Interface;

public interface IShoppingTypeListener {
    public void setTypeItemListener(int typePosition);

    public void setTypeDetailResultListener(int typePosition, int typeDetailPosition);
}
