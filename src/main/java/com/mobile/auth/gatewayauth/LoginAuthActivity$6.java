/*
 * Listener for checked-state changes on a CompoundButton, such as a CheckBox; it stores the
 * activity and leaves the reaction to native code.
 */
package com.mobile.auth.gatewayauth;

import android.widget.CompoundButton;

class LoginAuthActivity$6 implements CompoundButton.OnCheckedChangeListener {
    final LoginAuthActivity activity;

    static {
        try {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    LoginAuthActivity$6(LoginAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives the button and its new checked value.
     */
    @Override
    public native void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
