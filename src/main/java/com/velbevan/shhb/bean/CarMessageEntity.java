/*
 * Serializable vehicle record holding only strings, so it can be handed whole between screens.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;

/**
 * 车辆信息
 */
public class CarMessageEntity implements Serializable {
    private String id;
    private String name;
    private String type;
    private String licensePlate;
    /**
     * serviceLife is text, so it must be parsed before any arithmetic.
     */
    private String serviceLife;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getServiceLife() {
        return serviceLife;
    }
}
