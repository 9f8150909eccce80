/*
 * Carries one page of households: total and pages describe the whole result, and list holds the
 * rows of this page. Each row is Serializable and, unlike the page, has setters for most fields,
 * so code can build or edit a single household and pass it on alone. classificationLevel, areaCode
 * and areaName have only getters and keep their parsed values.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 住户列表分页
 */
public class HouseHoldEntity {
    /**
     * total is text, not a number like pages, so a caller must parse it before counting or
     * comparing.
     */
    private String total;
    private int pages;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String customerName;
        private String customerMobile;
        private String fullName;
        /**
         * An int, so a missing value reads as 0.
         */
        private int residentQuartersState;
        private String classificationLevel;
        private String customerId;
        /**
         * A primitive long, so if the reply omits it, it stays 0 rather than null.
         */
        private long residentId;
        private String areaCode;
        private String areaName;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public void setCustomerMobile(String customerMobile) {
            this.customerMobile = customerMobile;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public int getResidentQuartersState() {
            return residentQuartersState;
        }

        public void setResidentQuartersState(int residentQuartersState) {
            this.residentQuartersState = residentQuartersState;
        }

        public String getClassificationLevel() {
            return classificationLevel;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public long getResidentId() {
            return residentId;
        }

        public void setResidentId(long residentId) {
            this.residentId = residentId;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
