/*
 * Builds a new rounded background for a tag on each call: a 2px outline in the tag's colour,
 * filled with that colour when selected and white otherwise.
 */
package com.velbevan.shhb.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Colours a tag: filled with its colour when selected, outlined when not.
 */
public class TagUtils {

    public static void changeBgColor(View view, boolean selected, String colorHex) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // value without the leading #.
        int color = Color.parseColor(colorHex);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setStroke(2, color);
        drawable.setColor(selected ? color : Color.WHITE);
        view.setBackground(drawable);
    }
}
