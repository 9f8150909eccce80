/*
 * Mutable and Serializable, so an area can be passed between screens and edited through its
 * setters.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;

/**
 * An area of the employee's region; isVillage 1 marks a residential community (the last level).
 */
public class AddressEntity implements Serializable {
    private String name;
    private String code;
    /**
     * An int flag rather than a boolean; it defaults to 0 when absent, which does not mark a
     * community.
     */
    private int isVillage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsVillage() {
        return isVillage;
    }

    public void setIsVillage(int isVillage) {
        this.isVillage = isVillage;
    }
}
