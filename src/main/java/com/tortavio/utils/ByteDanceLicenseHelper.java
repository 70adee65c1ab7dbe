/*
 * Pass-through with no logic of its own: checkLicense hands the context to the resource utility's
 * checkLicense.
 */
package com.tortavio.utils;

import android.content.Context;

import com.tortavio.songstudio.bytedance.ByteDanceResourceUtils;

public class ByteDanceLicenseHelper {

    public static void checkLicense(Context context) {
        ByteDanceResourceUtils.checkLicense(context);
    }
}
