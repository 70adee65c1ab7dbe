/*
 * Click listener holding only its activity; onClick is native and is resolved against the library
 * the static block tries to load.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

class LoginAuthActivity$3 implements View.OnClickListener {
    final LoginAuthActivity activity;

    static {
        try {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    LoginAuthActivity$3(LoginAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * Throws UnsatisfiedLinkError if that load failed.
     */
    @Override
    public native void onClick(View view);
}
