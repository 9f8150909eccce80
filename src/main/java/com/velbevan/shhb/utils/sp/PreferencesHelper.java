/*
 * Keeps everything in the private SharedPreferences file "shhb", fetched again from the
 * application context on every call. The user is stored as Gson JSON under "user", so saving
 * writes the whole entity and every read parses a fresh copy. Writes use apply(), which updates
 * memory at once and writes to disk in the background.
 */
package com.velbevan.shhb.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velbevan.shhb.base.BaseApplication;
import com.velbevan.shhb.bean.UserEntity;

/**
 * The app's stored settings and the logged-in user, in one SharedPreferences file.
 */
public class PreferencesHelper {

    private static final String USER = "user";

    static SharedPreferences getPreferences() {
        return BaseApplication.getContext().getSharedPreferences("shhb", Context.MODE_PRIVATE);
    }

    public static void saveData(UserEntity userEntity) {
        // A null user is stored through putString with a null value, which removes the key, so
        // getData then returns null.
        saveString(USER, userEntity == null ? null : new Gson().toJson(userEntity));
    }

    public static UserEntity getData() {
        String json = getString(USER);
        return json == null ? null : new Gson().fromJson(json, UserEntity.class);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Returns null for a missing key, which callers such as UserHelper use to decide when to
        // fall back.
        return getPreferences().getString(key, null);
    }
}
