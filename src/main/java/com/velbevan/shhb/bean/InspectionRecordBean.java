/*
 * Holds one page of facility score records: total covers all records and list holds this page's
 * rows, each with a place name, a date as text and an int score.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * 设施评分记录
 */
public class InspectionRecordBean {

    private int total;
    private ArrayList<ListBean> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String amenityAreaName;
        private String createDate;
        /**
         * An int, so a missing score reads 0, the same as a real zero.
         */
        private int inspeScore;

        public String getAmenityAreaName() {
            return amenityAreaName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getInspeScore() {
            return inspeScore;
        }
    }
}
