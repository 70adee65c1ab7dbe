package com.obtara.common.sdk.utils;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

    /** URL-encodes a value (UTF-8) to put it into a query. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
