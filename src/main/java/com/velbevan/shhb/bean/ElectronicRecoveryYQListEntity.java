/*
 * A shorter list of scale records: each row has only a string id, address, publisher and publish
 * time, without the weighed details found in ElectronicRecoveryEntity.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * 乐办机电子秤回收记录
 */
public class ElectronicRecoveryYQListEntity {

    private String total;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * A string id, unlike the long ids of the device rows.
         */
        private String id;
        private String address;
        private String publisher;
        private String publishTime;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getPublishTime() {
            return publishTime;
        }
    }
}
