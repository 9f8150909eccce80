/*
 * A single shared instance wraps the JPush alias and tag calls, and each method returns it so
 * calls can be chained. setContext must come first, because every call passes the stored context.
 * Each request takes a fresh number from one static counter, so replies can be told apart.
 */
package com.velbevan.shhb.utils;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets and clears the push alias and tags of this device.
 */
public class JPushUtils {

    private static final JPushUtils instance = new JPushUtils();
    /**
     * Pre-incremented before each request, so the first request sends 1.
     */
    private static int sequence;
    private Context context;

    public static JPushUtils getInstance() {
        return instance;
    }

    public JPushUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    public JPushUtils setAlias(String alias) {
        JPushInterface.setAlias(context, ++sequence, alias);
        return this;
    }

    public JPushUtils setTags(Set<String> tags) {
        JPushInterface.setTags(context, ++sequence, tags);
        return this;
    }

    public JPushUtils deleteAlias() {
        JPushInterface.deleteAlias(context, ++sequence);
        return this;
    }

    public JPushUtils cleanTags() {
        JPushInterface.cleanTags(context, ++sequence);
        return this;
    }
}
