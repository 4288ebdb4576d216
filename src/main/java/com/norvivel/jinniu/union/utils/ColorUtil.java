package com.norvivel.jinniu.union.utils;

import android.graphics.Color;

public class ColorUtil {
    /**
     * Whether dark text reads better on this colour (its luminance is high).
     */
    public static boolean isTextColorDark(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
