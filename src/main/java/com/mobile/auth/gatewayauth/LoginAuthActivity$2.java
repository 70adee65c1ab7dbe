/*
 * Click listener of the same shape as the first: activity, LinkedHashMap and key are captured once
 * and the click is handled in native code.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

import java.util.LinkedHashMap;

class LoginAuthActivity$2 implements View.OnClickListener {
    final LoginAuthActivity activity;
    final java.util.LinkedHashMap map;
    final String key;

    static {
        try {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * These are references, not copies, so changes made to the map elsewhere stay visible to
     * onClick.
     */
    LoginAuthActivity$2(LoginAuthActivity activity, LinkedHashMap map, String key) {
        this.activity = activity;
        this.map = map;
        this.key = key;
    }

    @Override
    public native void onClick(View view);
}
