/*
 * Static setters assign a RoomPkPresenter's error handler, application, image loader and app
 * manager, one field per method. Each call overwrites only its own field on the given instance, so
 * a field stays unset until its call is made.
 */
package com.obtara.module.room.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RoomPkPresenterInjector {
  public static void injectErrorHandler(RoomPkPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectApplication(RoomPkPresenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectImageLoader(RoomPkPresenter instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectAppManager(RoomPkPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
