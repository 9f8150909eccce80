/*
 * Holds the bag hand-out figures in two lists of count-and-value pairs, one for bags and one for
 * residents, plus a page of households under pageInfo. pageInfo gives the page count, and its list
 * holds the rows of this page. Only the household rows and their bag type are Serializable, so one
 * row can be passed on while the figures and the page cannot.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bag hand-out figures of an area and month, with one page of households.
 */
public class SendBagDetailEntity {

    private ArrayList<CountBean> countBagVOS;
    private ArrayList<CountBean> countResidentVOS;
    private PageInfoBean pageInfo;

    public ArrayList<CountBean> getCountBagVOS() {
        return countBagVOS;
    }

    public ArrayList<CountBean> getCountResidentVOS() {
        return countResidentVOS;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    /**
     * One figure: value labels it and count holds the number, which reads 0 if absent.
     */
    public static class CountBean {
        private int count;
        private String value;

        public int getCount() {
            return count;
        }

        public String getValue() {
            return value;
        }
    }

    public static class PageInfoBean {
        private int pages;
        private ArrayList<ListBean> list;

        public int getPages() {
            return pages;
        }

        public ArrayList<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            /**
             * A boxed Long, so it may be null; unboxing it to long would throw
             * NullPointerException.
             */
            private Long residentId;
            private String residentName;
            private String residentMtel;
            private String fullName;
            private int sendNum;
            /**
             * This type must stay Serializable: serializing a row whose non-null bagType is not
             * Serializable would throw NotSerializableException.
             */
            private BagTypeBean bagType;
            private String barcode;

            public Long getResidentId() {
                return residentId;
            }

            public String getResidentName() {
                return residentName;
            }

            public String getResidentMtel() {
                return residentMtel;
            }

            public String getFullName() {
                return fullName;
            }

            public int getSendNum() {
                return sendNum;
            }

            public BagTypeBean getBagType() {
                return bagType;
            }

            public String getBarcode() {
                return barcode;
            }

            public static class BagTypeBean implements Serializable {
                private String value;

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
