/*
 * Static natives that take an app context and a secret, some also with a VaildRequest or a
 * UStruct. Private b through e and two single-purpose a overloads are callable only from within
 * this class, and all of them bind through the loaded library.
 */
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.UStruct;
import com.mobile.auth.gatewayauth.model.VaildRequest;

public class RequestSigner {

    public RequestSigner() {
    }

    public static native String a(Context appContext, String secret, VaildRequest request);

    public static native String a(Context appContext, String secret, UStruct request, String appId, String signature);

    public static native String a(Context appContext, String secret);

    /**
     * This and the next five private natives can only be reached from this class's own members.
     */
    private static native String b();

    private static native String c();

    private static native String d();

    private static native String e();

    private static native String a(String first, String second);

    private static native String a(String text);

    public static native String a();

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
