/*
 * Read-only view of one work order. It holds the order's number and type, the resident who raised
 * it (name, phone, address, image), the employee handling it, its timings, both sides' feedback, a
 * grade and a list of labels.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * One work order as the detail screen shows it.
 */
public class WorkEntity {

    private String id;
    private String orderNo;
    /**
     * type and orderState are bare integer codes; nothing in this class maps them to names, so
     * callers must compare them with the values the server uses.
     */
    private int type;
    private String employeeId;
    private String userId;
    private int orderState;
    private String description;
    private String createDate;
    private String userAddress;
    private String userName;
    private String userPhone;
    private String empolyeeName;
    private String dealTime;
    private String userFeedback;
    private String distributionName;
    private String dealFeedback;
    private String userImgurl;
    /**
     * An int, so it reads 0 when the data carries no grade.
     */
    private int userGrade;
    /**
     * getLables returns this list itself, not a copy, so a caller's edits change the entity. It is
     * null when nothing filled it.
     */
    private ArrayList<String> lables;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getType() {
        return type;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getUserId() {
        return userId;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getEmpolyeeName() {
        return empolyeeName;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getUserFeedback() {
        return userFeedback;
    }

    public String getDistributionName() {
        return distributionName;
    }

    public String getDealFeedback() {
        return dealFeedback;
    }

    public String getUserImgurl() {
        return userImgurl;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public ArrayList<String> getLables() {
        return lables;
    }
}
