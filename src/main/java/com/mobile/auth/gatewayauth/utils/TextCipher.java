/*
 * Two static String-to-String natives with no Java state, bound through the library loaded in the
 * static block.
 */
package com.mobile.auth.gatewayauth.utils;

public class TextCipher {
    public TextCipher() {
    }

    public static native String a(String text);

    public static native String b(String text);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
