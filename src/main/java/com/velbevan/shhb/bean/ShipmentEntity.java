/*
 * Holds one tier of a bag machine in three nested levels: the tier with its floor, layer, terminal
 * and bag type; its pathways in list; and in each pathway the cells in shelfList. fastjson fills
 * it through the setters and the implicit no-argument constructors. Every nested class is
 * Serializable as well, because serializing the tier for an Intent extra writes the whole tree,
 * and any element that is not Serializable would throw NotSerializableException.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One tier of a bag machine; parsed by fastjson (setters) and sent as an Intent extra.
 */
public class ShipmentEntity implements Serializable {

    private int floorNum;
    private String terminalNo;
    /**
     * bagType is held at each of the three levels as a separate int; nothing here keeps the tier,
     * pathway and cell values in step.
     */
    private int bagType;
    private int layerNum;
    /**
     * The list is serialized along with the tier, so the List implementation put here must itself
     * be Serializable, as ArrayList is.
     */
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

    public int getBagType() {
        return bagType;
    }

    public void setBagType(int bagType) {
        this.bagType = bagType;
    }

    public int getLayerNum() {
        return layerNum;
    }

    public void setLayerNum(int layerNum) {
        this.layerNum = layerNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One pathway of the tier.
     */
    public static class ListBean implements Serializable {
        /**
         * Both nested classes are static, so fastjson can create a pathway or a cell without an
         * enclosing instance.
         */
        private String id;
        private int channelNum;
        private int bagType;
        /**
         * hadNum, gridNum and goodsNum are separate ints, each 0 when absent; nothing in this
         * class relates them to one another.
         */
        private int hadNum;
        private int gridNum;
        private int goodsNum;
        private List<ShelfListBean> shelfList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public int getBagType() {
            return bagType;
        }

        public void setBagType(int bagType) {
            this.bagType = bagType;
        }

        public int getHadNum() {
            return hadNum;
        }

        public void setHadNum(int hadNum) {
            this.hadNum = hadNum;
        }

        public int getGridNum() {
            return gridNum;
        }

        public void setGridNum(int gridNum) {
            this.gridNum = gridNum;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public List<ShelfListBean> getShelfList() {
            return shelfList;
        }

        public void setShelfList(List<ShelfListBean> shelfList) {
            this.shelfList = shelfList;
        }

        /**
         * One cell of the pathway.
         */
        public static class ShelfListBean implements Serializable {
            private String id;
            /**
             * grooveId and endNo are text, so compare them with equals and not as numbers.
             */
            private String grooveId;
            private String endNo;
            private int bagType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGrooveId() {
                return grooveId;
            }

            public void setGrooveId(String grooveId) {
                this.grooveId = grooveId;
            }

            public String getEndNo() {
                return endNo;
            }

            public void setEndNo(String endNo) {
                this.endNo = endNo;
            }

            public int getBagType() {
                return bagType;
            }

            public void setBagType(int bagType) {
                this.bagType = bagType;
            }
        }
    }
}
