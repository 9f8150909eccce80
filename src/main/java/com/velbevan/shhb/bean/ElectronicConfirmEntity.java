/*
 * Publisher, mobile and recycle time come back as plain strings, ready for display.
 */
package com.velbevan.shhb.bean;

/**
 * 电子秤回收提交结果
 */
public class ElectronicConfirmEntity {

    private String publisher;
    private String mobile;
    private String recycleTime;

    public String getPublisher() {
        return publisher;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRecycleTime() {
        return recycleTime;
    }
}
