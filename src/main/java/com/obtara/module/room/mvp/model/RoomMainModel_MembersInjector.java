/*
 * Static setters that assign RoomMainModel's package-private Gson and Application fields, relying
 * on the shared package.
 */
package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class RoomMainModel_MembersInjector {
  public static void injectGson(RoomMainModel instance, Gson gson) {
    instance.mGson = gson;
  }

  public static void injectApplication(RoomMainModel instance, Application application) {
    instance.mApplication = application;
  }
}
