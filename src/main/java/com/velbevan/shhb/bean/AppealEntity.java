/*
 * Holds only a list, with no total or page fields, so this class alone cannot tell a caller
 * whether more rows exist.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * 住户申诉列表
 */
public class AppealEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The id is a string, so it is passed on as text, not as a number.
         */
        private String id;
        private String userName;
        private String residentFullName;
        private String originalResidentName;
        private String createDate;
        /**
         * appealStatus is text, not a numeric code, so any comparison must match the server's
         * string exactly.
         */
        private String appealStatus;
        private String images;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getResidentFullName() {
            return residentFullName;
        }

        public String getOriginalResidentName() {
            return originalResidentName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getAppealStatus() {
            return appealStatus;
        }

        public String getImages() {
            return images;
        }
    }
}
