/*
 * Click listener that keeps just its activity and does all click handling in native code.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

class LoginAuthActivity$4 implements View.OnClickListener {
    final LoginAuthActivity activity;

    static {
        try {
            // A missing library is printed and ignored, leaving the class usable until its native
            // onClick runs.
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    LoginAuthActivity$4(LoginAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onClick(View view);
}
