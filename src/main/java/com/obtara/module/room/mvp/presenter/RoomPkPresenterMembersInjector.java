/*
 * Writes the four framework dependencies straight into a RoomPkPresenter's fields for
 * RoomPkPresenterFactory, after the presenter is constructed. This works because those fields are
 * reachable from this package, and a repeated call replaces the value set before.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import android.app.Application;

import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RoomPkPresenterMembersInjector {
    public static void injectErrorHandler (RoomPkPresenter instance, RxErrorHandler errorHandler) {
        instance.mErrorHandler = errorHandler;
    }
    public static void injectApplication (RoomPkPresenter instance, Application application) {
        instance.mApplication = application;
    }
    public static void injectImageLoader (RoomPkPresenter instance, ImageLoader imageLoader) {
        instance.mImageLoader = imageLoader;
    }
    public static void injectAppManager (RoomPkPresenter instance, AppManager appManager) {
        instance.mAppManager = appManager;
    }
}
