/*
 * Result callback whose success path and error path both run natively, each given one String and
 * access to the stored activity.
 */
package com.mobile.auth.gatewayauth;

class LoginAuthActivity$8 implements AuthResultCallback {
    final LoginAuthActivity activity;

    static {
        try {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    LoginAuthActivity$8(LoginAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onResult(String result);

    /**
     * Gets only the error string.
     */
    @Override
    public native void onError(String error);
}
