/*
 * Builds a GradientDrawable with one fill colour and the same corner radius, in pixels, on all
 * four corners.
 */
package com.norvivel.jinniu.union.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {
    /**
     * A solid fill with rounded corners.
     */
    public static Drawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
