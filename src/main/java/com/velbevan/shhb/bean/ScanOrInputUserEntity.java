/*
 * Holds one resident looked up by code or phone and is Serializable, so it can be passed along
 * whole. Only getters exist, so the looked-up values are read and never changed.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;

/**
 * The resident found by a scanned or typed household code, QR code or phone number. id is the
 * resident id, userId the user account (empty when the resident has none).
 */
public class ScanOrInputUserEntity implements Serializable {

    /**
     * A primitive long, so it reads 0, not null, if the reply omits it.
     */
    private long id;
    /**
     * Text, so check it for emptiness as a string before using it as an account id.
     */
    private String userId;
    private String userName;
    private String userPhone;
    private String fullName;
    private String villageCode;
    private String areaCode;
    /**
     * An int, so it reads 0 when absent.
     */
    private int residentNumber;
    private String qrCode;
    private String detailCode;
    private String detailAddress;

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getFullName() {
        return fullName;
    }

    public String getVillageCode() {
        return villageCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getResidentNumber() {
        return residentNumber;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public String getDetailAddress() {
        return detailAddress;
    }
}
