/*
 * Static helpers that each assign one dependency (error handler, Application, image loader or
 * AppManager) straight to an existing AlbumPresenter's field, with no checks on the value.
 */
package com.obtara.module.album.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AlbumPresenterMembersInjector {
    public static void injectErrorHandler(AlbumPresenter instance, RxErrorHandler mErrorHandler) {
        instance.mErrorHandler = mErrorHandler;
    }

    public static void injectApplication(AlbumPresenter instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    /**
     * The loader type b_2 is written with its full package name because it is not imported.
     */
    public static void injectImageLoader(AlbumPresenter instance, com.jess.arms.b.c.b_2 mImageLoader) {
        instance.mImageLoader = mImageLoader;
    }

    public static void injectAppManager(AlbumPresenter instance, AppManager mAppManager) {
        instance.mAppManager = mAppManager;
    }


}
