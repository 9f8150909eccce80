/*
 * Holds one household member as parsed and is Serializable, so one member can be passed along
 * whole. Everything except customerType is text, including birthday, annualIncome and memberNum,
 * so any date or number handling is left to the caller. Only getters exist.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;

/**
 * 住户成员信息；customerType 1 户主，2 成员
 */
public class MemberMessageEntity implements Serializable {
    private String id;
    /**
     * An int, so an absent value reads 0, which matches neither of the two documented types.
     */
    private int customerType;
    private String userName;
    private String memberNum;
    private String relation;
    private String birthday;
    private String maritalStatus;
    private String userPhone;
    private String industry;
    private String company;
    private String companyAddress;
    private String annualIncome;
    private String consumption;

    public String getId() {
        return id;
    }

    public int getCustomerType() {
        return customerType;
    }

    public String getUserName() {
        return userName;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getRelation() {
        return relation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getIndustry() {
        return industry;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public String getConsumption() {
        return consumption;
    }
}
