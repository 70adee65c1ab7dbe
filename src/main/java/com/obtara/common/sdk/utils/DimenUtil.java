package com.obtara.common.sdk.utils;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;

/**
 * UiUtils' conversions under the names the room screens call.
 */
public class DimenUtil extends UiUtils {

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(ArmsUtils.getContext(), dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeightPx(context);
    }

    /** base64url of a value (UiUtils' base64UrlEncode), to carry a link as one query value. */
    public static String encode(String value) {
        return value == null ? "" : base64UrlEncode(value);
    }
}
