package com.sina.weibo.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's UI helper (the SDK is not served): dp to px with the context's density.
 */
public class UIUtils {
    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
