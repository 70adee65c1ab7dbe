/*
 * Static natives taking an Activity or a View, bound through the library loaded in the static
 * block. Their annotations inform lint only and add no runtime checks.
 */
package com.mobile.auth.gatewayauth.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

public class StatusBarUtils2 {
    public StatusBarUtils2() {
    }

    public static native void a(Activity activity);

    @TargetApi(21)
    public static native void a(Activity activity, @ColorInt int color);

    public static native void a(Activity activity, boolean isLightStatusBar);

    public static native boolean a(int displayCutoutHeight);

    public static native boolean a(View view);

    public static native void b(Activity activity, int color);

    private static native int a(View view, ViewGroup decorView);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
