/*
 * Holds one floor of a goods machine: the floor number, the terminal, and the grooves on that
 * floor with their goods and stock. Every field has a setter and the class has the implicit
 * no-argument constructor, which fastjson uses to fill it. Unlike ShipmentEntity it is not
 * Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * One floor of a goods machine; parsed by fastjson (setters).
 */
public class Shipment2Entity {

    private int floorNum;
    private String terminalNo;
    private List<ListBean> list;

    public int getFloorNum() {
        return floorNum;
    }

    public void setFloorNum(int floorNum) {
        this.floorNum = floorNum;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One groove of the floor.
     */
    public static class ListBean {
        private String id;
        /**
         * An int, so a groove that lacks this value in the reply reads 0.
         */
        private int hadNum;
        private String commodityName;
        private int bagType;
        private String commodityId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getHadNum() {
            return hadNum;
        }

        public void setHadNum(int hadNum) {
            this.hadNum = hadNum;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public int getBagType() {
            return bagType;
        }

        public void setBagType(int bagType) {
            this.bagType = bagType;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }
    }
}
