/*
 * One tag: its id, the label shown to the user and a colour string; only the label can be changed
 * after reading.
 */
package com.velbevan.shhb.bean;

/**
 * 标签
 */
public class TagEntity {
    private String id;
    private String label;
    /**
     * "#rrggbb"
     */
    private String color;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }
}
