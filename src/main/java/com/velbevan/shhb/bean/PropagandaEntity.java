/*
 * Holds one page of publicity records: total covers the whole result and list holds this page.
 * Only the rows are Serializable, so a single record can be passed on while the page cannot.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;
import java.util.List;

public class PropagandaEntity {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;
        /**
         * A boxed Long, so a record without a resident id holds null; unboxing it to long would
         * throw NullPointerException.
         */
        private Long residentId;
        private String residentMasterName;
        private String phone;
        private String address;
        private String publicityType;
        /**
         * An int, so it reads 0 when absent.
         */
        private int publicityStatus;

        public String getId() {
            return id;
        }

        public Long getResidentId() {
            return residentId;
        }

        public String getResidentMasterName() {
            return residentMasterName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getPublicityType() {
            return publicityType;
        }

        public int getPublicityStatus() {
            return publicityStatus;
        }
    }
}
