/*
 * Holds the standard 64-character Base64 alphabet beside two static natives. The natives bind
 * through the library that the static block loads first.
 */
package com.mobile.auth.gatewayauth.utils;

public class Base64Codec {
    private static final char[] ALPHABET;

    public Base64Codec() {
    }

    public static native String a(String text, String key);

    public static native String a(byte[] input);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        // Set after the library loads. If loadLibrary throws, class initialization fails and this
        // field is never filled.
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    }
}
