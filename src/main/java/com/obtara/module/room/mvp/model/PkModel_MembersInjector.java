/*
 * Static setters that write PkModel's package-private Gson and Application fields, which is why
 * this class shares its package.
 */
package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class PkModel_MembersInjector {
  public static void injectGson(PkModel instance, Gson gson) {
    instance.mGson = gson;
  }

  public static void injectApplication(PkModel instance, Application application) {
    instance.mApplication = application;
  }
}
