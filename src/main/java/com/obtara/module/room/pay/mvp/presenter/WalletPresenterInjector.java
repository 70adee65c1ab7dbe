/*
 * Sets WalletPresenter's package-private app-level fields directly, with one static method per
 * field, and is called by WalletPresenterFactory right after construction. It sits in the
 * presenter's package because those fields have no access modifier.
 */
package com.obtara.module.room.pay.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import android.app.Application;

import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WalletPresenterInjector {
    public static void injectErrorHandler(WalletPresenter instance, RxErrorHandler errorHandler) {
      instance.mErrorHandler = errorHandler;
    }

    public static void injectApplication(WalletPresenter instance, Application application) {
      instance.mApplication = application;
    }

    public static void injectImageLoader(WalletPresenter instance, ImageLoader imageLoader) {
      instance.mImageLoader = imageLoader;
    }

    public static void injectAppManager(WalletPresenter instance, AppManager appManager) {
      instance.mAppManager = appManager;
    }
}
