/*
 * A page of to-do items with an overall total. Each item's type and eventState are plain ints,
 * whose meanings are the codes listed on ListBean.
 */
package com.velbevan.shhb.bean;

import java.util.ArrayList;

/**
 * One page of to-do items.
 */
public class AgencyEntity {

    /**
     * A long total sent with the page, while list holds only this page's rows, so total may be
     * larger than list.size().
     */
    private long total;
    private ArrayList<ListBean> list;

    public long getTotal() {
        return total;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * type: 0 publicity, 1 work order, 2 inspection scoring, 3 recycling, 4 device inspection,
     * 5 exam, 6 project. eventState: 0 unread, 1 read, 2 solved.
     */
    public static class ListBean {
        /**
         * Both ids are strings, unlike the numeric ids in most other beans.
         */
        private String id;
        private String eventId;
        private int type;
        /**
         * Defaults to 0, the unread code, when the reply omits it.
         */
        private int eventState;
        private String eventTitle;
        private String eventDes;
        private String createDate;

        public String getId() {
            return id;
        }

        public String getEventId() {
            return eventId;
        }

        public int getType() {
            return type;
        }

        public int getEventState() {
            return eventState;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public String getEventDes() {
            return eventDes;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
