/*
 * Scale recycling rows, each with publisher, times, points, score and a nested list of weighed
 * items.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * 电子秤回收记录
 */
public class ElectronicRecoveryEntity {

    /**
     * A String total, so it needs parsing before any count check.
     */
    private String total;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String address;
        private String publisher;
        private String publishTime;
        private String mobile;
        /**
         * point is a double while score is a String, so they need different handling before any
         * comparison.
         */
        private double point;
        private String recycleTime;
        private String recycleName;
        private String image;
        private String score;
        /**
         * One entry per weighed garbage kind; it stays null when the reply omits it.
         */
        private List<RecycleDetailListBean> recycleDetailList;

        public String getAddress() {
            return address;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getMobile() {
            return mobile;
        }

        public double getPoint() {
            return point;
        }

        public String getRecycleTime() {
            return recycleTime;
        }

        public String getRecycleName() {
            return recycleName;
        }

        public String getImage() {
            return image;
        }

        public String getScore() {
            return score;
        }

        public List<RecycleDetailListBean> getRecycleDetailList() {
            return recycleDetailList;
        }

        public static class RecycleDetailListBean {
            /**
             * A double weight. Adding several can show floating point rounding; for example, 0.1
             * plus 0.2 gives 0.30000000000000004.
             */
            private double weight;
            private String garbage;

            public double getWeight() {
                return weight;
            }

            public String getGarbage() {
                return garbage;
            }
        }
    }
}
