/*
 * Holds one page of cleanup score records: total covers all of them and list holds this page, each
 * row giving a place, a date and a score.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * 清运评分记录
 */
public class QinyunEntity {

    private int total;
    private ArrayList<ListBean> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String amenityareaName;
        private String createDate;
        /**
         * Text, not a number as in InspectionRecordBean, so parse it before any arithmetic.
         */
        private String cleanupScore;

        public String getAmenityareaName() {
            return amenityareaName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCleanupScore() {
            return cleanupScore;
        }
    }
}
