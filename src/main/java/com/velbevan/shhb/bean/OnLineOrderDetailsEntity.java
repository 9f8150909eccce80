/*
 * Holds one order lookup result as five text fields read through getters. It is Serializable, so
 * the result can be passed along whole, and image is kept as a plain string.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;

/**
 * A mall order found by its code: the goods and the resident who ordered it.
 */
public class OnLineOrderDetailsEntity implements Serializable {

    private String name;
    private String image;
    private String orderCode;
    private String trueName;
    private String userPhone;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
