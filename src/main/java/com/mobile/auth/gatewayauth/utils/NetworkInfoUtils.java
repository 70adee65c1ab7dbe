/*
 * Stateless: each method is a static native that takes a Context, except the no-argument a(). One
 * overload also takes a permission string, and all of them bind through the library loaded in the
 * static block.
 */
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

public class NetworkInfoUtils {

    public NetworkInfoUtils() {
    }

    /**
     * Private, so only this class's own members can call it.
     */
    private static native String h(Context context);

    public static native String b(Context context);

    public static native String c(Context context);

    public static native String d(Context context);

    public static native int a(Context context);

    public static native String e(Context context);

    public static native String a();

    public static native boolean f(Context context);

    public static native boolean g(Context context);

    public static native int a(Context context, String permission);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }

}
