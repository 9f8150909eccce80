/*
 * Walks the internal and external cache folders recursively, either adding up their file sizes or
 * deleting their contents.
 */
package com.velbevan.shhb.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size and clearing of the app's cache folders.
 */
public class FilecacheUtils {

    public static String getTotalCacheSize(Context context) {
        // Adds both folders' byte totals and formats the sum as a readable size; a missing
        // external cache counts as 0.
        return Formatter.formatFileSize(context, size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += size(child);
        return size;
    }

    private static void delete(File dir) {
        // Deletes depth-first, a folder's children before the folder, since a non-empty folder
        // cannot be removed. The two cache folders themselves are kept.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }
}
