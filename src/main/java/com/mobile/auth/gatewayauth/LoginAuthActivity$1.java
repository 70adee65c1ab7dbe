/*
 * Click listener that hands each click to a native onClick, keeping the activity, a LinkedHashMap
 * and a String key from construction for that code to use.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

import java.util.LinkedHashMap;

class LoginAuthActivity$1 implements View.OnClickListener {
    final LoginAuthActivity activity;
    final java.util.LinkedHashMap map;
    final String key;

    static {
        try {
            // A failed load is only printed, so the class still loads but a later onClick throws
            // UnsatisfiedLinkError.
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    LoginAuthActivity$1(LoginAuthActivity activity, LinkedHashMap map, String key) {
        this.activity = activity;
        this.map = map;
        this.key = key;
    }

    @Override
    public native void onClick(View view);
}
