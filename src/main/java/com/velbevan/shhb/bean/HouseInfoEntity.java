/*
 * Holds one option group as parsed: its id, name and remarks, plus the menu entries to choose
 * from. Only getters exist, so the parsed options are read here and never changed.
 */
package com.velbevan.shhb.bean;

import java.util.List;

/**
 * 户信息采集的一组选项（房屋、宠物、乐器）
 */
public class HouseInfoEntity {
    private String id;
    private String name;
    private String remarks;
    private List<MenuList> menuList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<MenuList> getMenuList() {
        return menuList;
    }

    public static class MenuList {
        private String keyName;
        /**
         * "1" marks the resident's current choice.
         */
        private String display;

        public String getKeyName() {
            return keyName;
        }

        /**
         * display is text, so "1".equals(getDisplay()) gives false for a null value instead of
         * throwing.
         */
        public String getDisplay() {
            return display;
        }
    }
}
