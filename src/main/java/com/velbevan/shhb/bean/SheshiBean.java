/*
 * Holds a named amenity with an overall inspectStatus flag and a list of InspectCheckEntitiesBean
 * items, each carrying amenity and amenityarea ids, codes and names, a count, and its own
 * inspectStatus and inspectTime. The outer flag and the item flags are separate fields, so setting
 * one never updates the others. All members are plain getters and setters with no validation.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Not Serializable itself, unlike its nested item class.
 */
public class SheshiBean {

    private String amenityName;
    private boolean inspectStatus;
    /**
     * Declared as ArrayList, not List, so the setter takes only ArrayList instances and the getter
     * returns the stored list itself; it is null until set.
     */
    private ArrayList<InspectCheckEntitiesBean> inspectCheckEntities;

    public String getAmenityName() {
        return amenityName;
    }

    public void setAmenityName(String amenityName) {
        this.amenityName = amenityName;
    }

    public boolean isInspectStatus() {
        return inspectStatus;
    }

    public void setInspectStatus(boolean inspectStatus) {
        this.inspectStatus = inspectStatus;
    }

    public ArrayList<InspectCheckEntitiesBean> getInspectCheckEntities() {
        return inspectCheckEntities;
    }

    public void setInspectCheckEntities(ArrayList<InspectCheckEntitiesBean> inspectCheckEntities) {
        this.inspectCheckEntities = inspectCheckEntities;
    }

    /**
     * Static and Serializable on its own, so an item can be serialized without a SheshiBean; its
     * serial version id is derived from the class structure, so adding or removing fields breaks
     * reading earlier serialized forms.
     */
    public static class InspectCheckEntitiesBean implements Serializable {
        /**
         * Long, unlike the String amenityId, and reads as 0 when unset.
         */
        private long secondId;
        private String amenityCode;
        private String amenityId;
        private String amenityName;
        /**
         * Primitive int count, 0 when unset; no lower bound is enforced.
         */
        private int amenityNum;
        private String amenityQrbarcode;
        private String amenityareaCode;
        private String amenityareaId;
        private String amenityareaName;
        private String amenitytypeId;
        private boolean inspectStatus;
        /**
         * inspectTime is a plain String; nothing parses it or ties it to inspectStatus, so a false
         * status can carry a time and vice versa.
         */
        private String inspectTime;

        public String getAmenityId() {
            return amenityId;
        }

        public void setAmenityId(String amenityId) {
            this.amenityId = amenityId;
        }

        public long getSecondId() {
            return secondId;
        }

        public void setSecondId(long secondId) {
            this.secondId = secondId;
        }

        public String getAmenityCode() {
            return amenityCode;
        }

        public void setAmenityCode(String amenityCode) {
            this.amenityCode = amenityCode;
        }

        public String getAmenityQrbarcode() {
            return amenityQrbarcode;
        }

        public void setAmenityQrbarcode(String amenityQrbarcode) {
            this.amenityQrbarcode = amenityQrbarcode;
        }

        public String getAmenityareaId() {
            return amenityareaId;
        }

        public void setAmenityareaId(String amenityareaId) {
            this.amenityareaId = amenityareaId;
        }

        public String getAmenityareaCode() {
            return amenityareaCode;
        }

        public void setAmenityareaCode(String amenityareaCode) {
            this.amenityareaCode = amenityareaCode;
        }

        public String getAmenityareaName() {
            return amenityareaName;
        }

        public void setAmenityareaName(String amenityareaName) {
            this.amenityareaName = amenityareaName;
        }

        public String getAmenitytypeId() {
            return amenitytypeId;
        }

        public void setAmenitytypeId(String amenitytypeId) {
            this.amenitytypeId = amenitytypeId;
        }

        public String getAmenityName() {
            return amenityName;
        }

        public void setAmenityName(String amenityName) {
            this.amenityName = amenityName;
        }

        public int getAmenityNum() {
            return amenityNum;
        }

        public void setAmenityNum(int amenityNum) {
            this.amenityNum = amenityNum;
        }

        public String getInspectTime() {
            return inspectTime;
        }

        public void setInspectTime(String inspectTime) {
            this.inspectTime = inspectTime;
        }

        public boolean isInspectStatus() {
            return inspectStatus;
        }

        public void setInspectStatus(boolean inspectStatus) {
            this.inspectStatus = inspectStatus;
        }
    }
}
