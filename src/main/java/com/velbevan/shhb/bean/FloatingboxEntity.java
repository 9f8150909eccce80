/*
 * An immutable pair that is built in code through its only constructor, not filled by a parser.
 */
package com.velbevan.shhb.bean;

/**
 * One entry of a filter box: the name shown and the code sent.
 */
public class FloatingboxEntity {
    private String name;
    private String code;

    public FloatingboxEntity(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
