/*
 * Static setters that assign MainModel's package-private fields directly, which works only because
 * this class shares the model's package.
 */
package com.obtara.module.claw.main.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class MainModelInjector {

  public static void injectMGson(MainModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(MainModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

}
