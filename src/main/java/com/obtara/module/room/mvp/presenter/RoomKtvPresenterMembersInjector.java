/*
 * Sets the four framework dependencies of a RoomKTVPresenter by assigning its fields directly;
 * RoomKtvPresenterFactory calls these right after constructing the presenter. The assignments
 * compile only because those fields are reachable from this package, and each call overwrites any
 * earlier value.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import android.app.Application;

import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RoomKtvPresenterMembersInjector {
    public static void injectErrorHandler (RoomKTVPresenter instance, RxErrorHandler errorHandler) {
        instance.mErrorHandler = errorHandler;
    }
    public static void injectApplication (RoomKTVPresenter instance, Application application) {
        instance.mApplication = application;
    }
    public static void injectImageLoader (RoomKTVPresenter instance, ImageLoader imageLoader) {
        instance.mImageLoader = imageLoader;
    }
    public static void injectAppManager (RoomKTVPresenter instance, AppManager appManager) {
        instance.mAppManager = appManager;
    }
}
