/*
 * Concrete ExecutorTask that stores an Activity, a message, a ProgressDialog, the auth helper, a
 * scene and a session id for its native a() override. Its listener goes to the ExecutorTask
 * constructor, which builds the task's uncaught-exception handler.
 */
package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

final class LoginTask extends TaskExecutor.ExecutorTask {
    final Activity activity;
    final String message;
    final String scene;
    final String sessionId;
    final PhoneNumberAuthHelper helper;
    final ProgressDialog dialog;

    LoginTask(TokenResultListener listener, Activity activity, String message, ProgressDialog dialog, PhoneNumberAuthHelper helper, String scene, String sessionId) {
        // Java requires the super call first, so the base handler exists before any field here is
        // assigned.
        super(listener);
        this.activity = activity;
        this.message = message;
        this.dialog = dialog;
        this.helper = helper;
        this.scene = scene;
        this.sessionId = sessionId;
    }

    @Override
    protected final native void a();

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
