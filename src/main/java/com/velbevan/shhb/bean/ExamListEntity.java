/*
 * A page of exams; each row gives its id, typeId, title, standardScore, subjectTime, and its start
 * and finish times as text.
 */
package com.velbevan.shhb.bean;

import java.util.List;

public class ExamListEntity {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * A boxed Long, unlike the primitive ids elsewhere, so a missing id is null rather than 0,
         * and code that unboxes it must check for null first.
         */
        private Long id;
        private int typeId;
        private String examTitle;
        private int standardScore;
        private int subjectTime;
        /**
         * Start and finish times are strings, so any time comparison needs parsing first.
         */
        private String startTime;
        private String finishTime;

        public Long getId() {
            return id;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getExamTitle() {
            return examTitle;
        }

        public int getStandardScore() {
            return standardScore;
        }

        public int getSubjectTime() {
            return subjectTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getFinishTime() {
            return finishTime;
        }
    }
}
