/*
 * Each static method writes one given dependency straight into the matching field of the passed
 * presenter. The methods are independent of one another, so they can run in any order, and a null
 * value is stored as is.
 */
package com.obtara.module.album.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.e_2;
import com.meituan.robust.ChangeQuickRedirect;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Injects dependencies into {@link AlbumPresenter}'s fields.
 */
public final class AlbumPresenterInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void injectErrorHandler(AlbumPresenter instance, RxErrorHandler mErrorHandler) {
        // Plain field write, so a null presenter throws NullPointerException here.
        instance.mErrorHandler = mErrorHandler;
    }

    public static void injectApplication(AlbumPresenter instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    public static void injectImageLoader(AlbumPresenter instance, com.jess.arms.c.c.b mImageLoader) {
        instance.mImageLoader = mImageLoader;
    }

    public static void injectAppManager(AlbumPresenter instance, e_2 mAppManager) {
        instance.mAppManager = mAppManager;
    }

}
