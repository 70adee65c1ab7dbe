/*
 * Holds an application context and a ConfigRule, both set once in the private constructor. Every
 * other member is native and binds through the library loaded when the class initializes.
 */
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

import com.mobile.auth.gatewayauth.config.ConfigLoader;
import com.mobile.auth.gatewayauth.model.ConfigRule;

public class AuthConfigManager {
    /**
     * Volatile, so a write on one thread is visible to readers on others. The constructor is
     * private, so only this class's own members can create the value stored here.
     */
    protected static volatile AuthConfigManager instance;

    private Context appContext;
    private ConfigRule configRule;

    private AuthConfigManager(Context context) {
        // Keeping the application context, not the one passed in, stops this object from holding a
        // short-lived Activity.
        this.appContext = context.getApplicationContext();
        this.configRule = ConfigLoader.loadConfigRule(context);
    }

    public static native AuthConfigManager a(Context context);

    public native void a();

    public native boolean a(int key);

    public native boolean b(int key);

    public native void c(int key);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
