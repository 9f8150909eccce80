/*
 * Read-only detail of one activity, with gift totals. With no setters or constructor, its fields
 * are filled only reflectively, as a JSON parser does.
 */
package com.velbevan.shhb.bean;

public class ActiveDetailEntity {

    private String activityName;
    private String activityDescribe;
    private String activityEmployees;
    /**
     * Both gift counts are ints and default to 0 when the reply omits them.
     */
    private int totalGift;
    private int residueGift;
    private String remarks;
    private String images;

    public String getActivityName() {
        return activityName;
    }

    public String getActivityDescribe() {
        return activityDescribe;
    }

    public String getActivityEmployees() {
        return activityEmployees;
    }

    public int getTotalGift() {
        return totalGift;
    }

    public int getResidueGift() {
        return residueGift;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getImages() {
        return images;
    }
}
