/*
 * One page of a work-order list. total is a separate count that comes with the list, and nothing
 * ties it to list.size(), so use total for paging and the list for rows.
 */
package com.velbevan.shhb.bean;

import java.util.List;

public class WorkOrderEntity {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Summary row of one order. Unlike WorkEntity, type here is a String and the time is
     * distributionTime, so the two shapes cannot be swapped.
     */
    public static class ListBean {
        private String id;
        private String orderNo;
        private String type;
        private String description;
        private String distributionTime;
        private String userAddress;
        private String empolyeeName;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getDistributionTime() {
            return distributionTime;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public String getEmpolyeeName() {
            return empolyeeName;
        }
    }
}
