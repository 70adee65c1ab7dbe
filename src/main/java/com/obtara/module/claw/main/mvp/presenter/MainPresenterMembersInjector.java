package com.obtara.module.claw.main.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.e_2;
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

    public static void injectImageLoader(MainPresenter instance, com.jess.arms.c.c.b imageLoader) {
        instance.mImageLoader = imageLoader;
    }

    public static void injectAppManager(MainPresenter instance, e_2 appLifecycleManager) {
        instance.mAppManager = appLifecycleManager;
    }
}
