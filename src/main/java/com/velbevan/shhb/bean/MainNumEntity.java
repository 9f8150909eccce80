/*
 * Pairs a to-do type with its count; both are ints and read 0 when the reply omits them.
 */
package com.velbevan.shhb.bean;

/**
 * The number of open to-dos of one type.
 */
public class MainNumEntity {
    private int type;
    private int num;

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }
}
