/*
 * Reads and writes the current user and the chosen community through PreferencesHelper. Every
 * getter reloads and parses the stored user, so nothing is cached here. The area getters prefer a
 * saved choice and fall back to the user's last login area, and clearUserInfo wipes both the user
 * and the choice.
 */
package com.velbevan.shhb.utils.appdata;

import android.app.Activity;
import android.content.Context;

import com.velbevan.shhb.bean.UserEntity;
import com.velbevan.shhb.utils.sp.PreferencesHelper;
import com.velbevan.shhb.view.custom.DialogCustomUtils;

/**
 * The logged-in employee and the community chosen last, as stored in PreferencesHelper.
 */
public class UserHelper {

    private static final String AREA_CODE = "areaCode";
    private static final String AREA_NAME = "areaName";

    public static UserEntity getUserInfo() {
        return PreferencesHelper.getData();
    }

    public static void setSaveUserInfo(UserEntity userEntity) {
        PreferencesHelper.saveData(userEntity);
    }

    /**
     * "" when nobody is logged in.
     */
    public static String getUserId() {
        UserEntity user = getUserInfo();
        // Both "no user" and "a user without an id" become "", which isLogin treats as not logged
        // in.
        return user == null || user.getId() == null ? "" : user.getId();
    }

    public static String getPhone() {
        UserEntity user = getUserInfo();
        // Unlike getUserId, a stored user whose mobile is null still yields null here.
        return user == null ? "" : user.getMobile();
    }

    /**
     * When nobody is logged in, asks the user to log in; the dialog's button opens LoginActivity.
     */
    public static boolean isLogin(Context context) {
        if (!getUserId().isEmpty()) {
            return true;
        }
        // context is cast to Activity for the dialog, so it must be one. The dialog is shown and
        // false is returned without waiting for the user.
        new DialogCustomUtils((Activity) context).showLoginPage("温馨提示", "您还未登录，请先登录", "去登录");
        return false;
    }

    public static void setSaveAreaInfo(String name, String code) {
        PreferencesHelper.saveString(AREA_NAME, name);
        PreferencesHelper.saveString(AREA_CODE, code);
    }

    /**
     * The community chosen last, else the user's last login area.
     */
    public static String getSaveAreaCode() {
        String code = PreferencesHelper.getString(AREA_CODE);
        UserEntity user = getUserInfo();
        // A saved code wins even when empty; only null falls through to lastLoginArea, and with no
        // user the null code is returned.
        return code != null || user == null ? code : user.getLastLoginArea();
    }

    public static String getSaveAreaName() {
        String name = PreferencesHelper.getString(AREA_NAME);
        UserEntity user = getUserInfo();
        // Same rule as getSaveAreaCode, with lastAreaName as the fallback.
        return name != null || user == null ? name : user.getLastAreaName();
    }

    public static String getQuartyCode() {
        return getSaveAreaCode();
    }

    public static String getQuartyName() {
        return getSaveAreaName();
    }

    public static void clearUserInfo() {
        // Storing null through putString removes the key, so afterwards getUserId gives "" and
        // both area getters give null.
        PreferencesHelper.saveData(null);
        setSaveAreaInfo(null, null);
    }
}
