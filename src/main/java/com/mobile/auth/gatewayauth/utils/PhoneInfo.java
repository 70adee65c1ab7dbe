/*
 * Static device-information natives, together with one public mutable field. Two of the natives
 * carry lint suppressions, and all of them bind through the library loaded in the static block.
 */
package com.mobile.auth.gatewayauth.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public class PhoneInfo {

    public PhoneInfo() {
    }

    /**
     * Public, static and not volatile: any class can overwrite it, and a write on one thread is
     * not guaranteed to be seen on another.
     */
    public static String cachedId;

    public static native int c();

    public static native boolean b(Context context);

    public static native int e(Context context);

    public static native String d(Context context);

    @SuppressLint("MissingPermission")
    public static native String a(Context context);

    public static native int f(Context context);

    @SuppressLint("MissingPermission")
    public static native String c(Context context);

    public static native String a(Context context, String key);

    public static native String a();

    public static native String a(Context context, String appSecret, String reserved, String scheme);

    public static native void a(String cachedId);

    public static native String b();

    public static native String d();

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
