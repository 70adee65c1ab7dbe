/*
 * Runnable that carries an Activity and a message for its native run(). DialogClickListener keeps
 * one of these, and the static block loads the library that run() binds to.
 */
package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;

final class ActivityRunnable implements Runnable {
    final Activity activity;
    final String message;

    ActivityRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final native void run();

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
