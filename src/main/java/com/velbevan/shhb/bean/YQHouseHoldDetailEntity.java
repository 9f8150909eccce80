/*
 * Read-only balances: points and amount are ints, while freefedNums is kept as a string.
 */
package com.velbevan.shhb.bean;

/**
 * 合作平台的住户账户（积分、环保币、福袋）
 */
public class YQHouseHoldDetailEntity {
    private int points;
    private int amount;
    private String freefedNums;

    public int getPoints() {
        return points;
    }

    public int getAmount() {
        return amount;
    }

    public String getFreefedNums() {
        return freefedNums;
    }
}
