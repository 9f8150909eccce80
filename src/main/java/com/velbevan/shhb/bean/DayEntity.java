/*
 * Holds a single nullable Integer day behind a getter and setter.
 */
package com.velbevan.shhb.bean;

public class DayEntity {

    Integer day;

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }
}
