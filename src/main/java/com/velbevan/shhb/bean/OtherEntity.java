/*
 * Holds the list of people in the same household, each with a name, a mobile number and a type; no
 * total is kept.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * 同户人员
 */
public class OtherEntity {
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String customerName;
        private String customerMobile;
        /**
         * Text here, unlike the int customerType of MemberMessageEntity, so compare it as a
         * string.
         */
        private String customerType;

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getCustomerType() {
            return customerType;
        }
    }
}
