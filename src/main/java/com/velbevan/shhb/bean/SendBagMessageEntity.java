/*
 * Holds one scanned bag or bag range: its start and end numbers as text, the community and
 * terminal, an optional count and the bag kind. It is Serializable, so it can be passed along
 * whole.
 */
package com.velbevan.shhb.bean;

import java.io.Serializable;

/**
 * A scanned bag or bag range: its numbers, the community it belongs to and its kind.
 */
public class SendBagMessageEntity implements Serializable {

    private String areaCode;
    private String areaName;
    private String startNo;
    private String endNo;
    private String terminalNo;
    /**
     * A boxed Integer, so it may be null when absent; unboxing it to int would throw
     * NullPointerException.
     */
    private Integer receiveNum;
    /**
     * BagTypeBean is Serializable too, so serializing this object together with a bag type does
     * not throw NotSerializableException.
     */
    private BagTypeBean bagType;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStartNo() {
        return startNo;
    }

    public String getEndNo() {
        return endNo;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public Integer getReceiveNum() {
        return receiveNum;
    }

    public BagTypeBean getBagType() {
        return bagType;
    }

    public static class BagTypeBean implements Serializable {
        private Integer code;
        private String value;

        public Integer getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
