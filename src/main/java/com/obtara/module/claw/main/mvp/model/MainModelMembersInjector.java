/*
 * Static setters that write a Gson instance and the Application straight into a MainModel's
 * fields, so a caller can supply them after building the model.
 */
package com.obtara.module.claw.main.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;

public final class MainModelMembersInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void injectGson(MainModel instance, Gson gson) {
        instance.mGson = gson;
    }

    public static void injectApplication(MainModel instance, Application application) {
        instance.mApplication = application;
    }
}
