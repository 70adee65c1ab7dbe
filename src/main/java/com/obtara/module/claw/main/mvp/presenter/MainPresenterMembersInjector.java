/*
 * Static setters that write four collaborators, an error handler, the Application, an image loader
 * and an AppManager, directly into a MainPresenter's fields; each takes the target and one value,
 * none checks for null, and they need no particular call order.
 */
package com.obtara.module.claw.main.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.meituan.robust.ChangeQuickRedirect;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MainPresenterMembersInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void injectErrorHandler(MainPresenter instance, RxErrorHandler errorHandler) {
        instance.mErrorHandler = errorHandler;
    }

    public static void injectApplication(MainPresenter instance, Application application) {
        instance.mApplication = application;
    }

    public static void injectImageLoader(MainPresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
        instance.mImageLoader = imageLoader;
    }

    public static void injectAppManager(MainPresenter instance, AppManager appLifecycleManager) {
        instance.mAppManager = appLifecycleManager;
    }
}
