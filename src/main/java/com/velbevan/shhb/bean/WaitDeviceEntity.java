/*
 * Read-only holder for an amenity's number and code, plus the id and name of the area it sits in.
 * Nothing in the class sets these fields, so whatever builds the object must fill them.
 */
package com.velbevan.shhb.bean;

/**
 * The amenity a device-inspection to-do points at.
 */
public class WaitDeviceEntity {

    private String amenityNum;
    private String amenityareaId;
    private String amenityCode;
    private String amenityareaName;

    public String getAmenityNum() {
        return amenityNum;
    }

    public String getAmenityareaId() {
        return amenityareaId;
    }

    public String getAmenityCode() {
        return amenityCode;
    }

    public String getAmenityareaName() {
        return amenityareaName;
    }
}
