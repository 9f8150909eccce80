/*
 * Single callback that reports which category row was clicked, by its adapter position.
 */
package com.velbevan.shhb.view.custom.shoppingtype.Interface;

public interface ITypeListener {
    public void setITypeItemListener(int position);
}
