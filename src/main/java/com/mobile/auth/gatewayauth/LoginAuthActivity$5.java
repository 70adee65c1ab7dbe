/*
 * Same shape as the other activity-only click listeners: the constructor records the activity and
 * onClick is native.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

class LoginAuthActivity$5 implements View.OnClickListener {
    final LoginAuthActivity activity;

    static {
        try {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is the only field native code can read from this object.
     */
    LoginAuthActivity$5(LoginAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onClick(View view);
}
