/*
 * The check items offered for scoring. Callers change only each item's count, through setCount;
 * everything else stays as it was received.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * 检查项（扣分项）列表
 */
public class FacilityPointEntity {

    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * Sent back whole as classgistDTOS, so id and score travel with the user's count.
     */
    public static class ListBean {
        private String id;
        private String checkName;
        private int score;
        /**
         * Defaults to 0 until setCount changes it.
         */
        private int count;

        public String getCheckName() {
            return checkName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
