/*
 * Static setters assign a RoomKTVPresenter's error handler, application, image loader and app
 * manager, one field per method. Each call overwrites only its own field on the given instance, so
 * a field stays unset until its call is made.
 */
package com.obtara.module.room.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RoomKTVPresenterInjector {
  public static void injectErrorHandler(RoomKTVPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectApplication(RoomKTVPresenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectImageLoader(RoomKTVPresenter instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectAppManager(RoomKTVPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
