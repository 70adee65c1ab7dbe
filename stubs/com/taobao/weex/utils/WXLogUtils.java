package com.taobao.weex.utils;

import android.util.Log;

/** Stand-in for the Weex SDK's log helper (the SDK is not served): writes to the Android log. */
public class WXLogUtils {
    public static void e(String prefix, Throwable e) {
        Log.e("weex", prefix, e);
    }
}
