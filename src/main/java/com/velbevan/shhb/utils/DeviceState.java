/*
 * Fixed code-to-label tables for device types, device states, promotion types, promotion status
 * and bag types. The list methods build option lists headed by an "all" entry with an empty code,
 * each FloatingboxEntity built from a label and its string code. The lookup methods map one code
 * back to its label and return "未知" (unknown) for any code they do not list. Where both a list and
 * a lookup exist for the same codes, they carry the same labels, so adding a code means editing
 * both.
 */
package com.velbevan.shhb.utils;

import com.velbevan.shhb.bean.FloatingboxEntity;

import java.util.ArrayList;

public class DeviceState {
    /**
     * Codes run 1 to 16 with no 7, the same set getDeviceType recognizes.
     */
    public static ArrayList<FloatingboxEntity> getDeviceTypeInfo() {
        ArrayList<FloatingboxEntity> list = new ArrayList<>();
        // The empty code marks the "all" choice and cannot clash with a real code, since every
        // real code here is a non-empty number.
        list.add(new FloatingboxEntity("全部类型", ""));
        list.add(new FloatingboxEntity("福二袋", "1"));
        list.add(new FloatingboxEntity("纸要你", "2"));
        list.add(new FloatingboxEntity("垃圾投放箱", "3"));
        list.add(new FloatingboxEntity("手工发袋机", "4"));
        list.add(new FloatingboxEntity("智能发放机", "5"));
        list.add(new FloatingboxEntity("垃圾回收箱", "6"));
        list.add(new FloatingboxEntity("福二袋C款", "8"));
        list.add(new FloatingboxEntity("电子称", "9"));
        list.add(new FloatingboxEntity("新款取袋设备A款", "10"));
        list.add(new FloatingboxEntity("新款取袋设备B款", "11"));
        list.add(new FloatingboxEntity("新款取袋设备C款", "12"));
        list.add(new FloatingboxEntity("新款取袋设备D款", "13"));
        list.add(new FloatingboxEntity("新款取袋设备E款", "14"));
        list.add(new FloatingboxEntity("利富豪积分兑换机", "15"));
        list.add(new FloatingboxEntity("新款积分兑换机", "16"));
        return list;
    }

    /**
     * States 0 to 15 in the same order and wording as getDeviceState, after the "all states"
     * entry.
     */
    public static ArrayList<FloatingboxEntity> getDeiviceStateInfo() {
        ArrayList<FloatingboxEntity> list = new ArrayList<>();
        list.add(new FloatingboxEntity("全部状态", ""));
        list.add(new FloatingboxEntity("正常", "0"));
        list.add(new FloatingboxEntity("缺物料", "1"));
        list.add(new FloatingboxEntity("故障", "2"));
        list.add(new FloatingboxEntity("先缺料后故障", "3"));
        list.add(new FloatingboxEntity("先故障后缺料", "4"));
        list.add(new FloatingboxEntity("故障(连续按键不出袋)", "5"));
        list.add(new FloatingboxEntity("关机(特殊原因)", "6"));
        list.add(new FloatingboxEntity("关机(未启用)", "7"));
        list.add(new FloatingboxEntity("关机(无机芯)", "8"));
        list.add(new FloatingboxEntity("关机(无通讯)", "9"));
        list.add(new FloatingboxEntity("缺袋(连续出袋为0)", "10"));
        list.add(new FloatingboxEntity("按键故障(连续扫码未按键)", "11"));
        list.add(new FloatingboxEntity("读码故障", "12"));
        list.add(new FloatingboxEntity("袋子二维码重复", "13"));
        list.add(new FloatingboxEntity("垃圾桶满", "14"));
        list.add(new FloatingboxEntity("上架状态", "15"));
        return list;
    }


    /**
     * Types 1 to 5, matching the String overload getProType(String) below.
     */
    public static ArrayList<FloatingboxEntity> getProType() {
        ArrayList<FloatingboxEntity> list = new ArrayList<>();
        list.add(new FloatingboxEntity("全部类型", ""));
        list.add(new FloatingboxEntity("分类知识宣传", "1"));
        list.add(new FloatingboxEntity("分类不达标宣传", "2"));
        list.add(new FloatingboxEntity("项目宣传", "3"));
        list.add(new FloatingboxEntity("活动宣传", "4"));
        list.add(new FloatingboxEntity("垃圾桶发放宣传", "5"));
        return list;
    }

    //    0-未宣传，1-已宣传
    public static ArrayList<FloatingboxEntity> getProStatus() {
        ArrayList<FloatingboxEntity> list = new ArrayList<>();
        list.add(new FloatingboxEntity("全部状态", ""));
        list.add(new FloatingboxEntity("未宣传", "0"));
        list.add(new FloatingboxEntity("已宣传", "1"));
        return list;
    }


    //    设备状态   0正常  1缺物料（缺带子）  2故障  3先缺料后故障  4先故障后缺料  5故障(连续按键不出袋)
//6关机(特殊原因) 7关机(未启用) 8关机(无机芯) 9关机(无通讯) 10缺袋(连续出袋为0) 11按键故障(连续扫码未按键)
//12读码故障 13袋子二维码重复 14垃圾桶满 15上架状态（待上架状态）
    public static String getDeviceState(int devState) {
        // Each of 0 to 15 has a label, so a negative or larger value, such as 16, falls to default
        // and yields "未知".
        String devStateName = "";
        switch (devState) {
            case 0:
                devStateName = "正常";
                break;
            case 1:
                devStateName = "缺物料";
                break;
            case 2:
                devStateName = "故障";
                break;
            case 3:
                devStateName = "先缺料后故障";
                break;
            case 4:
                devStateName = "先故障后缺料";
                break;
            case 5:
                devStateName = "故障(连续按键不出袋)";
                break;
            case 6:
                devStateName = "关机(特殊原因)";
                break;
            case 7:
                devStateName = "关机(未启用)";
                break;
            case 8:
                devStateName = "关机(无机芯)";
                break;
            case 9:
                devStateName = "关机(无通讯)";
                break;
            case 10:
                devStateName = "缺袋(连续出袋为0)";
                break;
            case 11:
                devStateName = "按键故障(连续扫码未按键)";
                break;
            case 12:
                devStateName = "读码故障";
                break;
            case 13:
                devStateName = "袋子二维码重复";
                break;
            case 14:
                devStateName = "垃圾桶满";
                break;
            case 15:
                devStateName = "上架状态";
                break;
            default:
                devStateName = "未知";
                break;


        }
        return devStateName;
    }

    /**
     * Code 7 has no case here and no entry in getDeviceTypeInfo, so getDeviceType(7) returns "未知",
     * just as an out-of-range code does.
     */
    public static String getDeviceType(int deviceType) {

        String deviceTypes = "";
        /**
         * 设备类型 1 福二袋 2 纸要你 3 垃圾投放箱 4 手工发袋机 5 智能发放机 6 垃圾回收箱 8 福二袋C款 9 电子称 10 新款取袋设备A款 11
         * 新款取袋设备B款 12 新款取袋设备C款 13 新款取袋设备D款 14 新款取袋设备E款 15 利富豪积分兑换机 16 新款积分兑换机
         */

        switch (deviceType) {
            case 1:
                deviceTypes = "福二袋";
                break;
            case 2:
                deviceTypes = "纸要你";
                break;
            case 3:
                deviceTypes = "垃圾投放箱";
                break;
            case 4:
                deviceTypes = "手工发袋机";
                break;
            case 5:
                deviceTypes = "智能发放机";
                break;
            case 6:
                deviceTypes = "垃圾回收箱";
                break;

            case 8:
                deviceTypes = "福二袋C款";
                break;
            case 9:
                deviceTypes = "电子称";
                break;
            case 10:
                deviceTypes = "新款取袋设备A款";
                break;
            case 11:
                deviceTypes = "新款取袋设备B款";
                break;
            case 12:
                deviceTypes = "新款取袋设备C款";
                break;
            case 13:
                deviceTypes = "新款取袋设备D款";
                break;
            case 14:
                deviceTypes = "新款取袋设备E款";
                break;
            case 15:
                deviceTypes = "利富豪积分兑换机";
                break;
            case 16:
                deviceTypes = "新款积分兑换机";
                break;

            default:
                deviceTypes = "未知";
                break;
        }

        return deviceTypes;
    }

    public static String getProType(String ptype) {
        String type;
        // A switch on a String throws NullPointerException for a null argument, so callers must
        // pass a non-null code. Matching is exact, so " 1" or "01" give "未知".
        switch (ptype) {
            case "1":
                type = "分类知识宣传";
                break;
            case "2":
                type = "分类不达标宣传";
                break;
            case "3":
                type = "项目宣传";
                break;
            case "4":
                type = "活动宣传";
                break;
            case "5":
                type = "垃圾桶发放宣传";
                break;
            default:
                type = "未知";
                break;
        }
        return type;
    }

    /**
     * Maps bag-type codes "1" to "6" to labels; unlike the device and promotion tables, no option
     * list is built for these codes here. As in getProType(String), the argument must not be null.
     */
    public static String getDaizi(String type) {
        String daizi;
        switch (type) {
            case "1":
                daizi = "厨余垃圾";
                break;
            case "2":
                daizi = "其他垃圾";
                break;
            case "3":
                daizi = "可回收垃圾";
                break;
            case "4":
                daizi = "有害垃圾";
                break;
            case "5":
                daizi = "通用";
                break;
            case "6":
                daizi = "通用带收紧带";
                break;
            default:
                daizi = "未知";
                break;
        }
        return daizi;
    }
}
