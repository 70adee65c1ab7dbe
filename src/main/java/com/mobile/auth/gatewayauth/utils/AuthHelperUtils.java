/*
 * Static helpers built around PhoneNumberAuthHelper, all native except the four access$
 * forwarders. Each forwarder passes its arguments unchanged to a private native b overload, so
 * other classes in the package reach those natives without the natives being made wider in access.
 * The public four-argument a is the only native that code outside the package can call. Every
 * native binds through the library loaded in the static block.
 */
package com.mobile.auth.gatewayauth.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public class AuthHelperUtils {
    public AuthHelperUtils() {
    }

    // Package-level accessors for the private native methods below.
    static String access$9600(PhoneNumberAuthHelper authHelper) {
        // Returns whatever the native gives back, with nothing checked or changed on the way.
        return b(authHelper);
    }

    static String access$9700(PhoneNumberAuthHelper authHelper, Context context) {
        return b(authHelper, context);
    }

    static void access$9800(Context context, boolean enable) {
        b(context, enable);
    }

    /**
     * The boolean sits between the Activity and the two strings, so callers must keep this exact
     * order, because the two trailing String arguments can be swapped without a type error.
     */
    static void access$9900(String message, Activity activity, boolean displayTime, String cancelable, String callbackData) {
        b(message, activity, displayTime, cancelable, callbackData);
    }

    private static native void a(final Activity activity, final String callbackData);

    public static native void a(PhoneNumberAuthHelper authHelper, final Activity activity, final String callbackData, final String timeout);

    private static native boolean a(final String key);

    private static native boolean a(final String pattern, final String input);

    private static native String b(PhoneNumberAuthHelper authHelper);

    private static native String b(PhoneNumberAuthHelper authHelper, Context context);

    /**
     * The annotation only silences lint's missing-permission check at build time; it grants
     * nothing at runtime.
     */
    @SuppressLint("MissingPermission")
    private static native void b(final Context context, final boolean enable);

    private static native void b(final String message, final Activity activity, final boolean displayTime, final String cancelable, final String callbackData);

    private static native String a(final Context context);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
