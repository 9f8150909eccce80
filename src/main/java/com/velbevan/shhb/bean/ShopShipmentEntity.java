/*
 * Holds the goods of an area as a list of rows, each with an id, name, type and image, all as
 * text. The list and every field have setters, and the classes have implicit no-argument
 * constructors, which fastjson uses to fill them.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * Goods of an area; parsed by fastjson (setters).
 */
public class ShopShipmentEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so fastjson can create a row without an enclosing ShopShipmentEntity.
     */
    public static class ListBean {
        private String id;
        private String goodName;
        private String goodType;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getGoodType() {
            return goodType;
        }

        public void setGoodType(String goodType) {
            this.goodType = goodType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
