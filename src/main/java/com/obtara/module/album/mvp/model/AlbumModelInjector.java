/*
 * Static helpers that assign an AlbumModel's Gson and Application fields after it is constructed;
 * they store whatever value is passed.
 */
package com.obtara.module.album.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class AlbumModelInjector {
  public static void injectGson(AlbumModel instance, Gson gson) {
    instance.mGson = gson;
  }

  public static void injectApplication(AlbumModel instance, Application application) {
    instance.mApplication = application;
  }
}
