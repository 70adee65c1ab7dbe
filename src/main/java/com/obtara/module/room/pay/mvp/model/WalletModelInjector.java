/*
 * Sets WalletModel's package-private Gson and Application fields directly, which works only
 * because both classes share a package.
 */
package com.obtara.module.room.pay.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class WalletModelInjector {
    /**
     * Overwrites any value already set, null included.
     */
    public static void injectGson(WalletModel instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectApplication(WalletModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }
}
