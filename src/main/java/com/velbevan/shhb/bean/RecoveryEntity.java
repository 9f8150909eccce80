/*
 * Holds one page of recycling orders. Each row is Serializable, so one order can be passed along
 * on its own. Rows have setters for the fields a caller fills in when it builds an order itself:
 * id, userId, mobile, address, commcode and recycleName. Fields without setters keep their parsed
 * value.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of recycling orders: the server's total and the rows of this page.
 */
public class RecoveryEntity {

    private int total;
    private ArrayList<ListBean> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * One order; publishStatue is "1" to "7". Also built by hand from a scanned resident, then
     * without id.
     */
    public static class ListBean implements Serializable {
        /**
         * A primitive long, so a row built by hand without setId keeps 0.
         */
        private long id;
        /**
         * A boxed Long, so it can be null when there is no user account; unboxing a null to long
         * throws NullPointerException.
         */
        private Long userId;
        /**
         * Text, so compare it with equals, e.g. "3".equals(getPublishStatue()), and not by number
         * or with ==.
         */
        private String publishStatue;
        private String publisher;
        private String mobile;
        private String address;
        private String rangeDate;
        private String rangeTime;
        private String memo;
        private String recycleTime;
        /**
         * Text here, while the item rows of RecoveryDetailEntity use an int point, so parse it
         * before doing arithmetic.
         */
        private String point;
        private String commcode;
        private String recycleName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public String getPublishStatue() {
            return publishStatue;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRangeDate() {
            return rangeDate;
        }

        public String getRangeTime() {
            return rangeTime;
        }

        public String getMemo() {
            return memo;
        }

        public String getRecycleTime() {
            return recycleTime;
        }

        public String getPoint() {
            return point;
        }

        public String getCommcode() {
            return commcode;
        }

        public void setCommcode(String commcode) {
            this.commcode = commcode;
        }

        public String getRecycleName() {
            return recycleName;
        }

        public void setRecycleName(String recycleName) {
            this.recycleName = recycleName;
        }
    }
}
