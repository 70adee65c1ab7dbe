/*
 * Static setters for RoomFinishModel's package-private Gson and Application fields; they work only
 * because both classes share a package.
 */
package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class RoomFinishModel_MembersInjector {
  public static void injectGson(RoomFinishModel instance, Gson gson) {
    instance.mGson = gson;
  }

  public static void injectApplication(RoomFinishModel instance, Application application) {
    instance.mApplication = application;
  }
}
