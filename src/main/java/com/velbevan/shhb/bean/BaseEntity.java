/*
 * Every field is a String, so status is compared as text, and a field missing from the reply stays
 * null instead of taking a default.
 */
package com.velbevan.shhb.bean;

/**
 * The reply envelope of every call; data stays a JSON string that each service parses again.
 */
public class BaseEntity {
    private String status;
    private String message;
    /**
     * Left unparsed here; it is null when the reply has no data field.
     */
    private String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
