/*
 * One page of gift hand-out rows with a total. Total comes from the reply and is not derived from
 * list.size().
 */
package com.velbevan.shhb.bean;

import java.util.List;

public class ActiveGiftSendListEntity {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String receiverName;
        private String userMobile;
        /**
         * Because the field is named getDate, its getter is getGetDate; renaming the field would
         * change the JSON key it maps to.
         */
        private String getDate;
        private String giftName;
        /**
         * Same naming rule as getDate: the field getCount gives the getter getGetCount.
         */
        private int getCount;

        public String getReceiverName() {
            return receiverName;
        }

        public String getUserMobile() {
            return userMobile;
        }

        public String getGetDate() {
            return getDate;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGetCount() {
            return getCount;
        }
    }
}
