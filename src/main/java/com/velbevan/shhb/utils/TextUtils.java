/*
 * getStringText turns null into "" for display; isNull also treats blank text and the literal text
 * "null" as missing.
 */
package com.velbevan.shhb.utils;

/**
 * Null-safe text for views.
 */
public class TextUtils {

    public static String getStringText(String text) {
        return text == null ? "" : text;
    }

    public static boolean isNull(String text) {
        return text == null || text.trim().isEmpty() || "null".equals(text);
    }
}
