/*
 * A page of activity summaries; each row carries a numeric id, its name, its description and one
 * images string.
 */
package com.velbevan.shhb.bean;

import java.util.List;

public class ActiveListEntity {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * A long id, so values beyond the int range survive parsing.
         */
        private long id;
        private String activityName;
        private String activityDescribe;
        private String images;

        public long getId() {
            return id;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityDescribe() {
            return activityDescribe;
        }

        public String getImages() {
            return images;
        }
    }
}
