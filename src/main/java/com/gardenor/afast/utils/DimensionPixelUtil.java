package com.gardenor.afast.utils;

import android.content.Context;

/**
 * Unit changes between dp, sp and pixels.
 */
public class DimensionPixelUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
