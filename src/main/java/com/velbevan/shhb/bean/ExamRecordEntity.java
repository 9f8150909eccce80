/*
 * A page of finished exams. Each row has the score got and the standard score as ints, so a caller
 * can work out a percentage; for example, 45 of 50 gives 90.
 */
package com.velbevan.shhb.bean;

import java.util.List;

public class ExamRecordEntity {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String examTitle;
        private String examStartTime;
        /**
         * An int, so any percentage worked from it needs a floating or scaled division.
         */
        private int examScore;
        private int standardScore;

        public String getExamTitle() {
            return examTitle;
        }

        public String getExamStartTime() {
            return examStartTime;
        }

        public int getExamScore() {
            return examScore;
        }

        public int getStandardScore() {
            return standardScore;
        }
    }
}
