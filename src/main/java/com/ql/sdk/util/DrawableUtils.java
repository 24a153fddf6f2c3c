/*
 * Builds a GradientDrawable whose colors run in the given orientation, with every corner rounded
 * by radius in pixels.
 */
package com.ql.sdk.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int[] colors, float radius) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
