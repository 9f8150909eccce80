/*
 * Read-only data for the logged-in employee, with getters and no setters. PreferencesHelper stores
 * a copy as Gson JSON and parses a fresh copy on every read. UserHelper uses lastLoginArea and
 * lastAreaName as the fallback community when none has been saved.
 */
package com.velbevan.shhb.bean;

/**
 * The logged-in employee as the server sends it.
 */
public class UserEntity {
    private String id;
    private String name;
    private String mobile;
    /**
     * Kept as a bare int code; nothing in the class maps it to a name.
     */
    private int gender;
    private String headImg;
    private String birthday;
    /**
     * Returned by UserHelper.getSaveAreaCode when no community code has been saved.
     */
    private String lastLoginArea;
    private String lastAreaName;
    private String remarks;
    private String organName;
    private String positionName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLastLoginArea() {
        return lastLoginArea;
    }

    public String getLastAreaName() {
        return lastAreaName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getOrganName() {
        return organName;
    }

    public String getPositionName() {
        return positionName;
    }
}
