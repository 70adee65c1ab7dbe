/*
 * Writes the presenter's four package-visible dependency fields one at a time.
 * AlbumPresenterFactory calls each setter right after constructing the presenter. Sharing the
 * presenter's package is what lets these methods reach the non-private fields.
 */
package com.obtara.module.album.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class PresenterFieldInjector {
    public static void injectMErrorHandler(AlbumPresenter instance, RxErrorHandler mErrorHandler) {
        instance.mErrorHandler = mErrorHandler;
    }

    public static void injectMApplication(AlbumPresenter instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    public static void injectMImageLoader(AlbumPresenter instance, com.jess.arms.http.imageloader.ImageLoader mImageLoader) {
        instance.mImageLoader = mImageLoader;
    }

    public static void injectMAppManager(AlbumPresenter instance, AppManager mAppManager) {
        instance.mAppManager = mAppManager;
    }
}
