/*
 * Two static flags start with debug off and verbose on. No Java code in this class writes them,
 * and all logging members are natives bound through the loaded library.
 */
package com.mobile.auth.gatewayauth.utils;

public class DebugLogger {
    private static boolean debug = false;

    private static boolean verbose = true;

    public DebugLogger() {
    }

    public static native void a(final boolean enabled);

    public static native boolean a();

    public static native void a(String msg);

    public static native void b(final boolean enabled);

    public static native boolean b();

    public static native void b(String msg);

    public static native void a(Exception e);

    public static native void c(String msg);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
