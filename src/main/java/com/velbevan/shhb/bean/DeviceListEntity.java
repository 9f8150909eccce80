/*
 * total arrives as a String, unlike the int totals of most beans, so it must be parsed before
 * counts are compared.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * One page of terminals; the device screens and the electronic scale screens read it.
 */
public class DeviceListEntity {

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
         * Each row has a long id plus int state and type fields, named the same as in
         * DeviceDetailEntity.
         */
        private long id;
        private String terminalNo;
        private String address;
        private int terminalState;
        private int terminalType;

        public long getId() {
            return id;
        }

        public String getTerminalNo() {
            return terminalNo;
        }

        public String getAddress() {
            return address;
        }

        public int getTerminalState() {
            return terminalState;
        }

        public int getTerminalType() {
            return terminalType;
        }
    }
}
