/*
 * Item-row callbacks: one reports an item with its entered BigDecimal quantity, the other reports
 * that the item's quantity was cleared.
 */
package com.velbevan.shhb.view.custom.shoppingtype.Interface;

import com.velbevan.shhb.bean.ShoppingEntity;

import java.math.BigDecimal;

public interface ITypeDetailListener {
    public void setEditTextListener(int position, ShoppingEntity.RecycleGarbageListBean recycleGarbageListBean,BigDecimal etInfo);
    public void setRemoveListener(int position, ShoppingEntity.RecycleGarbageListBean recycleGarbageListBean);
}
