/*
 * Holds what a scan lookup returns, whether a bucket or a household, and is Serializable so it can
 * be passed along whole. All fields are text, including the dates and residentId, so no date or
 * number parsing happens here.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;

/**
 * 扫码查询结果：桶或住户
 */
public class InspectionBean implements Serializable {

    private String barcode;
    private String terminalNo;
    private String operateYmd;
    private String fullName;
    private String areaCode;
    private String areaName;
    private String createDate;
    private String residentId;

    public String getBarcode() {
        return barcode;
    }

    /**
     * The only setter, so barcode is the one field a caller can replace after parsing; every other
     * field keeps its parsed value.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getOperateYmd() {
        return operateYmd;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getResidentId() {
        return residentId;
    }
}
