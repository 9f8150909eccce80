/*
 * One day's scoring rows with an int total. Each row has a numeric id, a barcode, a text score and
 * a creation time.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * 某天的分类评分记录
 */
public class ClassRecordListEntity {

    private int total;
    private ArrayList<ListBean> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * A long id; the detail bean carries no id at all.
         */
        private long id;
        private String barcode;
        private String score;
        private String createDate;

        public long getId() {
            return id;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getScore() {
            return score;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
