/*
 * Converts dp and sp to pixels. The dp form reads the density from the shared ScreenInfo instance
 * and rounds to an int, while the sp form uses the given resources' scaledDensity and does not
 * round.
 */
package com.tortavio.utils;

import android.content.res.Resources;

import com.obtara.common.sdk.utils.ScreenInfo;

public class DisplayUtils {
    /**
     * 将dp值转换为px值
     */
    public static int dpToPx(int dp){
        float pxValue = ScreenInfo.getInstance().getDensity();
        // Adding 0.5 before the cast rounds half up for positive values, e.g. 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int)(dp*pxValue + 0.5f);
    }

    //把sp值转换成px值
    public static float spToPx(Resources resources, float spValue) {
        float fontScale = resources.getDisplayMetrics().scaledDensity;
        return spValue * fontScale;
    }
}
