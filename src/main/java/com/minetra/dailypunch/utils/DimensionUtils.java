/*
 * Converts dp to pixels by multiplying by the display density, with no rounding; for example, 10dp
 * at density 1.5 is 15.0f. Callers reach it through the single Companion instance.
 */
package com.minetra.dailypunch.utils;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public final class DimensionUtils {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final float dp2px(Context context, float dpValue) {
            return dpValue * context.getResources().getDisplayMetrics().density;
        }
    }
}
