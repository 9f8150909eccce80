/*
 * Holds one category name with its recyclable items. The parsed fields of an item can only be
 * read; only garbageId, quantity and totalPoint have setters.
 */
package com.velbevan.shhb.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One goods category of a community with its recyclable items.
 */
public class ShoppingEntity {

    private String typeName;
    private ArrayList<RecycleGarbageListBean> recycleGarbageList;

    public String getTypeName() {
        return typeName;
    }

    public ArrayList<RecycleGarbageListBean> getRecycleGarbageList() {
        return recycleGarbageList;
    }

    /**
     * One item: point is the coins per unit. garbageId, quantity and totalPoint are filled in when
     * the item is picked, and the bean is then sent as it is. Used as a map key, so it keeps the
     * identity equals and hashCode.
     */
    public static class RecycleGarbageListBean {
        /**
         * id and garbageId are separate ints, and only garbageId can be changed after parsing.
         */
        private int id;
        private int garbageId;
        private String garbage;
        private String pic;
        private String unit;
        private int point;
        private int type;
        /**
         * Text, so it must be parsed before any arithmetic with point.
         */
        private String quantity;
        /**
         * BigDecimal holds a decimal exactly, so 2.50 stays 2.50, whereas a double, such as the
         * totalPoint of RecoveryDetailEntity, cannot hold 0.1 exactly.
         */
        private BigDecimal totalPoint;

        public int getId() {
            return id;
        }

        public int getGarbageId() {
            return garbageId;
        }

        public void setGarbageId(int garbageId) {
            this.garbageId = garbageId;
        }

        public String getGarbage() {
            return garbage;
        }

        public String getPic() {
            return pic;
        }

        public String getUnit() {
            return unit;
        }

        public int getPoint() {
            return point;
        }

        public int getType() {
            return type;
        }

        public String getQuantity() {
            return quantity;
        }

        /**
         * These setters change the bean while it may be a map key; the map stays consistent
         * because the identity hashCode does not depend on the fields.
         */
        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public BigDecimal getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(BigDecimal totalPoint) {
            this.totalPoint = totalPoint;
        }
    }
}
