/*
 * Sets the injected dependencies of a WalletPresenter. Each static method writes one value
 * straight into the matching field of the given presenter with no checks, so a null argument
 * leaves that field null. These assignments compile only because the presenter's fields are
 * reachable from this package.
 */
package com.obtara.module.room.pay.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.meituan.robust.ChangeQuickRedirect;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WalletPresenterMembersInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void injectMErrorHandler(WalletPresenter walletPresenter, RxErrorHandler rxErrorHandler) {
        walletPresenter.mErrorHandler = rxErrorHandler;
    }

    public static void injectMApplication(WalletPresenter walletPresenter, Application application) {
        walletPresenter.mApplication = application;
    }

    public static void injectMImageLoader(WalletPresenter walletPresenter, ImageLoader imageLoader) {
        walletPresenter.mImageLoader = imageLoader;
    }

    public static void injectMAppManager(WalletPresenter walletPresenter, AppManager appManager) {
        walletPresenter.mAppManager = appManager;
    }
}
