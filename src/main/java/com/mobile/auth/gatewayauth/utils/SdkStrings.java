/*
 * Holds a public flag, true by default and writable by any class, beside five static
 * String-returning natives bound through the loaded library.
 */
package com.mobile.auth.gatewayauth.utils;

public class SdkStrings {
    public static boolean enabled = true;

    public SdkStrings() {
    }

    public static native String a();

    public static native String a(int codeCount);

    public static native String a(String value);

    public static native String a(String value, String salt);

    public static native String a(String value, String salt, String purpose);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
