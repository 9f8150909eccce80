/*
 * Detail of one facility inspection: score, remark, image and the check items with their counts
 * and scores.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * 设施评分详情
 */
public class FacilityDetailEntity {

    private String amenityAreaName;
    private String amenityName;
    /**
     * An int score, whereas the classification beans keep their score as text.
     */
    private int inspeScore;
    private String scoreRemak;
    private String areaName;
    private String inspeImg;
    /**
     * Each entry pairs a check name with a count and a score, like FacilityPointEntity.ListBean
     * but without its id.
     */
    private List<ClassgistDTOSBean> classgistDTOS;

    public String getAmenityAreaName() {
        return amenityAreaName;
    }

    public String getAmenityName() {
        return amenityName;
    }

    public int getInspeScore() {
        return inspeScore;
    }

    public String getScoreRemak() {
        return scoreRemak;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getInspeImg() {
        return inspeImg;
    }

    public List<ClassgistDTOSBean> getClassgistDTOS() {
        return classgistDTOS;
    }

    public static class ClassgistDTOSBean {
        private String checkName;
        private int count;
        private int score;

        public String getCheckName() {
            return checkName;
        }

        public int getCount() {
            return count;
        }

        public int getScore() {
            return score;
        }
    }
}
