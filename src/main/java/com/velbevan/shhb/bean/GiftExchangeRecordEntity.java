/*
 * Same paging shape as DownLineExchangeRecordEntity, pageNum and pages plus this page's rows, so
 * the same stop rule applies: there is no more to load once pageNum reaches pages.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * One page of gifts handed out by this employee.
 */
public class GiftExchangeRecordEntity {

    private int pageNum;
    private int pages;
    private ArrayList<ListBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getPages() {
        return pages;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String presentName;
        private String content;
        private int amount;
        /**
         * inputTime stays text; this class does no date parsing.
         */
        private String inputTime;

        public String getPresentName() {
            return presentName;
        }

        public String getContent() {
            return content;
        }

        public int getAmount() {
            return amount;
        }

        public String getInputTime() {
            return inputTime;
        }
    }
}
