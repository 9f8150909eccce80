/*
 * Holds one parsed page of gifts: total counts all gifts on the server, while list holds only this
 * page's rows. Only getters exist, so code that reads a page cannot change it.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of gifts an employee can hand out; amount is the price in coins.
 */
public class GiftListEntity {

    private int total;
    private ArrayList<ListBean> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * Serializable on its own, so one gift can be serialized and passed along without the page,
     * which is not Serializable.
     */
    public static class ListBean implements Serializable {
        private long id;
        private String presentName;
        private int amount;

        public long getId() {
            return id;
        }

        public String getPresentName() {
            return presentName;
        }

        public int getAmount() {
            return amount;
        }
    }
}
