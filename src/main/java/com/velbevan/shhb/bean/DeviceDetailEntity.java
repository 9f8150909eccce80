/*
 * Full detail of one terminal: type and state as int codes, a goods count, and times kept as text.
 */
package com.velbevan.shhb.bean;

public class DeviceDetailEntity {

    /**
     * The int codes have no mapping in this class, so unknown values simply pass through.
     */
    private int terminalType;
    private String terminalName;
    private String address;
    private String terminalNo;
    private String garbageType;
    private int terminalState;
    /**
     * Defaults to 0 when omitted, which cannot be told apart from a real count of zero.
     */
    private int goodsNums;
    /**
     * All times are raw strings; this class does no parsing and no time zone handling.
     */
    private String exceptionTime;
    private String lastTime;
    private String installationTime;
    private String remarks;

    public int getTerminalType() {
        return terminalType;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getAddress() {
        return address;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getGarbageType() {
        return garbageType;
    }

    public int getTerminalState() {
        return terminalState;
    }

    public int getGoodsNums() {
        return goodsNums;
    }

    public String getExceptionTime() {
        return exceptionTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getInstallationTime() {
        return installationTime;
    }

    public String getRemarks() {
        return remarks;
    }
}
