/*
 * Holds one recycling order as parsed: the resident's contact data, the booked date and time
 * range, the status and community code, and the rows of recycled items. Only getters exist, so the
 * detail is read here and never edited. Each item row carries an int point, its quantity as text
 * and its total as a double.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * One recycling order with its item rows; pic holds image URLs joined by commas.
 */
public class RecoveryDetailEntity {

    /**
     * A primitive long, so it reads 0 if the reply omits it.
     */
    private long id;
    private String userId;
    private String publisher;
    private String mobile;
    private String address;
    private String rangeDate;
    private String rangeTime;
    private String recycleTime;
    /**
     * Splitting on "," gives one URL per element, and a value with no comma yields a single
     * element; null must be checked before splitting.
     */
    private String pic;
    private String publishStatue;
    private String commcode;
    private String recycleName;
    private ArrayList<RecycleDetailListBean> recycleDetailList;

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getRangeDate() {
        return rangeDate;
    }

    public String getRangeTime() {
        return rangeTime;
    }

    public String getRecycleTime() {
        return recycleTime;
    }

    public String getPic() {
        return pic;
    }

    public String getPublishStatue() {
        return publishStatue;
    }

    public String getCommcode() {
        return commcode;
    }

    public String getRecycleName() {
        return recycleName;
    }

    public ArrayList<RecycleDetailListBean> getRecycleDetailList() {
        return recycleDetailList;
    }

    /**
     * One recycled item; quantity comes as text with two decimals, e.g. "2.50".
     */
    public static class RecycleDetailListBean {
        private String garbage;
        private int garbageId;
        private int point;
        private String unit;
        private String quantity;
        /**
         * A double, unlike the BigDecimal totalPoint of ShoppingEntity, so it may not hold a
         * decimal exactly; 0.1, for example, has no exact binary form.
         */
        private double totalPoint;

        public String getGarbage() {
            return garbage;
        }

        public int getGarbageId() {
            return garbageId;
        }

        public int getPoint() {
            return point;
        }

        public String getUnit() {
            return unit;
        }

        public String getQuantity() {
            return quantity;
        }

        public double getTotalPoint() {
            return totalPoint;
        }
    }
}
