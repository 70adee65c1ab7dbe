/*
 * Two static natives typed around java.security.PublicKey. Both declare Exception, so every caller
 * must catch or rethrow it.
 */
package com.mobile.auth.gatewayauth.utils;

import java.security.PublicKey;

public class RsaUtils {
    public RsaUtils() {
    }

    public static native String a(String content, String publicKey) throws Exception;

    public static native PublicKey a(String base64PublicKey) throws Exception;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
