/*
 * Carries one record of string, int and Object-typed fields plus a list of RecycleDetailListBean
 * rows, each exposed through a plain getter and setter that does no validation, conversion or
 * computation. Setters keep the given reference and getters return it, so a caller that holds the
 * list from getRecycleDetailList and changes it changes this record. The nested rows hold per-row
 * quantity, weight and point values, and nothing here derives the record-level totals from them.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * Unset fields read as null, except the primitives: point and sendType read as 0, so an absent
 * value and a real 0 look the same.
 */
public class ElectronicRecoveryYQEntity {
    private String id;
    private String userId;
    private String publisher;
    private String publishTime;
    private int point;
    /**
     * Primitive int with no range enforced, so negative or unexpected values are stored unchanged.
     */
    private int sendType;
    private String publishStatue;
    private String recycleId;
    /**
     * Typed as Object, so any value can be stored; code reading it must check or cast the runtime
     * type, and a wrong cast fails with ClassCastException where it is used, not in this setter.
     */
    private Object orderCommonCode;
    private Object orderCommonName;
    private String recycleName;
    private String recycleTime;
    /**
     * rangeDate and rangeTime are plain strings; nothing here parses or checks their format, so
     * any text, including an empty string, is accepted.
     */
    private String rangeDate;
    private String rangeTime;
    private String address;
    private String mobile;
    private Object pic;
    private String memo;
    private String commcode;
    private Object usercompareId;
    /**
     * Also an untyped Object, so it is not known to be numeric; a caller doing arithmetic must
     * check its runtime type first.
     */
    private Object cash;
    private String recycleMode;
    private Object ordertakeTime;
    private Object statue;
    private String projectId;
    /**
     * Each bound of these min/max pairs is stored separately; nothing checks that a minimum is not
     * after its maximum, so an inverted or half-set range is kept as given.
     */
    private Object minPublishTime;
    private Object maxPublishTime;
    private Object minOrdertakeTime;
    private Object maxOrdertakeTime;
    /**
     * Not computed from recycleDetailList; it keeps whatever was last set, even if the rows' point
     * values say otherwise.
     */
    private Object allPoint;
    private Object allWeight;
    private Object recoveryCompanyId;
    private Object bankUsername;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getPublishStatue() {
        return publishStatue;
    }

    public void setPublishStatue(String publishStatue) {
        this.publishStatue = publishStatue;
    }

    public String getRecycleId() {
        return recycleId;
    }

    public void setRecycleId(String recycleId) {
        this.recycleId = recycleId;
    }

    public Object getOrderCommonCode() {
        return orderCommonCode;
    }

    public void setOrderCommonCode(Object orderCommonCode) {
        this.orderCommonCode = orderCommonCode;
    }

    public Object getOrderCommonName() {
        return orderCommonName;
    }

    public void setOrderCommonName(Object orderCommonName) {
        this.orderCommonName = orderCommonName;
    }

    public String getRecycleName() {
        return recycleName;
    }

    public void setRecycleName(String recycleName) {
        this.recycleName = recycleName;
    }

    public String getRecycleTime() {
        return recycleTime;
    }

    public void setRecycleTime(String recycleTime) {
        this.recycleTime = recycleTime;
    }

    public String getRangeDate() {
        return rangeDate;
    }

    public void setRangeDate(String rangeDate) {
        this.rangeDate = rangeDate;
    }

    public String getRangeTime() {
        return rangeTime;
    }

    public void setRangeTime(String rangeTime) {
        this.rangeTime = rangeTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Object getPic() {
        return pic;
    }

    public void setPic(Object pic) {
        this.pic = pic;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCommcode() {
        return commcode;
    }

    public void setCommcode(String commcode) {
        this.commcode = commcode;
    }

    public Object getUsercompareId() {
        return usercompareId;
    }

    public void setUsercompareId(Object usercompareId) {
        this.usercompareId = usercompareId;
    }

    public Object getCash() {
        return cash;
    }

    public void setCash(Object cash) {
        this.cash = cash;
    }

    public String getRecycleMode() {
        return recycleMode;
    }

    public void setRecycleMode(String recycleMode) {
        this.recycleMode = recycleMode;
    }

    public Object getOrdertakeTime() {
        return ordertakeTime;
    }

    public void setOrdertakeTime(Object ordertakeTime) {
        this.ordertakeTime = ordertakeTime;
    }

    public Object getStatue() {
        return statue;
    }

    public void setStatue(Object statue) {
        this.statue = statue;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Object getMinPublishTime() {
        return minPublishTime;
    }

    public void setMinPublishTime(Object minPublishTime) {
        this.minPublishTime = minPublishTime;
    }

    public Object getMaxPublishTime() {
        return maxPublishTime;
    }

    public void setMaxPublishTime(Object maxPublishTime) {
        this.maxPublishTime = maxPublishTime;
    }

    public Object getMinOrdertakeTime() {
        return minOrdertakeTime;
    }

    public void setMinOrdertakeTime(Object minOrdertakeTime) {
        this.minOrdertakeTime = minOrdertakeTime;
    }

    public Object getMaxOrdertakeTime() {
        return maxOrdertakeTime;
    }

    public void setMaxOrdertakeTime(Object maxOrdertakeTime) {
        this.maxOrdertakeTime = maxOrdertakeTime;
    }

    public Object getAllPoint() {
        return allPoint;
    }

    public void setAllPoint(Object allPoint) {
        this.allPoint = allPoint;
    }

    public Object getAllWeight() {
        return allWeight;
    }

    public void setAllWeight(Object allWeight) {
        this.allWeight = allWeight;
    }

    public Object getRecoveryCompanyId() {
        return recoveryCompanyId;
    }

    public void setRecoveryCompanyId(Object recoveryCompanyId) {
        this.recoveryCompanyId = recoveryCompanyId;
    }

    public Object getBankUsername() {
        return bankUsername;
    }

    public void setBankUsername(Object bankUsername) {
        this.bankUsername = bankUsername;
    }

    /**
     * Starts null rather than empty, so iterating it without a null check throws
     * NullPointerException when no list has been set.
     */
    private List<RecycleDetailListBean> recycleDetailList;

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through it alters
     * this record.
     */
    public List<RecycleDetailListBean> getRecycleDetailList() {
        return recycleDetailList;
    }

    /**
     * Stores the caller's reference, so later changes the caller makes to that list are visible
     * here; null is accepted.
     */
    public void setRecycleDetailList(List<RecycleDetailListBean> recycleDetailList) {
        this.recycleDetailList = recycleDetailList;
    }

    /**
     * Static nested class, so rows can be built without an enclosing ElectronicRecoveryYQEntity
     * and keep no reference to one; each row has its own id, point and sendType apart from the
     * outer record's.
     */
    public static class RecycleDetailListBean {

        private String id;
        private Object remarks;
        private Object sort;
        private Object version;
        /**
         * Primitive int, so an unset status reads as 0, while dataStatus next to it is an Object
         * that reads as null.
         */
        private int status;
        private Object dataStatus;
        private Object createDate;
        private Object updateDate;
        private String orderId;
        private String garbageId;
        private String garbage;
        /**
         * Double, so fractional amounts fit, but binary floating point stores 0.1 only
         * approximately; adding 0.1 three times gives 0.30000000000000004, not 0.3, so compare or
         * display with rounding.
         */
        private double quantity;
        private int point;
        /**
         * Object, unlike the int point above, so it can be null and needs a type check before use
         * as a number.
         */
        private Object oldPoint;
        private int sendType;
        /**
         * Same floating-point caveat as quantity; an unset weight reads as 0.0.
         */
        private double weight;
        /**
         * String here, while the outer record's pic is an Object, so the two cannot be assigned to
         * each other without a cast or conversion.
         */
        private String pic;
        /**
         * Held as its own int rather than computed: with point 5 and quantity 2.0, totalPoint
         * stays 0 until the setter is called with a value such as 10.
         */
        private int totalPoint;
        private String unit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getDataStatus() {
            return dataStatus;
        }

        public void setDataStatus(Object dataStatus) {
            this.dataStatus = dataStatus;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getGarbageId() {
            return garbageId;
        }

        public void setGarbageId(String garbageId) {
            this.garbageId = garbageId;
        }

        public String getGarbage() {
            return garbage;
        }

        public void setGarbage(String garbage) {
            this.garbage = garbage;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public Object getOldPoint() {
            return oldPoint;
        }

        public void setOldPoint(Object oldPoint) {
            this.oldPoint = oldPoint;
        }

        public int getSendType() {
            return sendType;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(int totalPoint) {
            this.totalPoint = totalPoint;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
