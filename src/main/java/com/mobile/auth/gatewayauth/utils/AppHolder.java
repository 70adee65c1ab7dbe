/*
 * Has no Java state: one static native method, declared to return an Application, binds through
 * the library loaded in the static block.
 */
package com.mobile.auth.gatewayauth.utils;

import android.app.Application;

public class AppHolder {

    public AppHolder() {
    }

    public static native Application a();

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
