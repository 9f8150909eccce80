/*
 * Paging comes as pageNum and pages rather than a total. A caller can stop loading once pageNum
 * reaches pages; for example, pageNum 3 of pages 3 means no further page.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * One page of mall orders handed over by this employee (the online records, despite the name).
 */
public class DownLineExchangeRecordEntity {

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
        private String image;
        private String goodName;
        /**
         * amount is an int, so it holds whole numbers only.
         */
        private int amount;
        private String account;
        /**
         * inputTime stays text; this class does no date parsing.
         */
        private String inputTime;

        public String getImage() {
            return image;
        }

        public String getGoodName() {
            return goodName;
        }

        public int getAmount() {
            return amount;
        }

        public String getAccount() {
            return account;
        }

        public String getInputTime() {
            return inputTime;
        }
    }
}
