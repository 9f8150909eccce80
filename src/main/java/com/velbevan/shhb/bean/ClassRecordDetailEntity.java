/*
 * Detail of one classification score, held entirely as strings; score stays text, so callers parse
 * it before doing any arithmetic.
 */
package com.velbevan.shhb.bean;

/**
 * 分类评分详情；image 与 tags 以逗号分隔
 */
public class ClassRecordDetailEntity {

    private String barcode;
    /**
     * Kept as a String, matching the list bean's score.
     */
    private String score;
    private String remarks;
    private String areaName;
    private String image;
    private String tags;

    public String getBarcode() {
        return barcode;
    }

    public String getScore() {
        return score;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getImage() {
        return image;
    }

    public String getTags() {
        return tags;
    }
}
