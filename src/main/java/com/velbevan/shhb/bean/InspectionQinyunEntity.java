/*
 * Holds one cleanup score detail: where it was scored, the score and remarks, an image, and a list
 * of check items. Each check item pairs a checkName with an int count and score. cleanupScore
 * stays text, so a caller must parse it before doing arithmetic.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * 清运评分详情
 */
public class InspectionQinyunEntity {

    private String areaName;
    private String amenityareaName;
    private String cleanupScore;
    private String remarks;
    private String checkImg;
    private List<ClassgistDTOSBean> classgistDTOS;

    public String getAreaName() {
        return areaName;
    }

    public String getAmenityareaName() {
        return amenityareaName;
    }

    public String getCleanupScore() {
        return cleanupScore;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCheckImg() {
        return checkImg;
    }

    public List<ClassgistDTOSBean> getClassgistDTOS() {
        return classgistDTOS;
    }

    /**
     * count and score are ints, so an item that lacks them in the reply reads 0 for both.
     */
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
