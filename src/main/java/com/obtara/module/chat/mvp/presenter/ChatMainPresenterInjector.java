/*
 * Static setters for the presenter's four package-private fields, called by
 * ChatMainPresenterFactory right after construction. They share the presenter's package because
 * the fields have no wider access. The parameter named model is the presenter being filled.
 */
package com.obtara.module.chat.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ChatMainPresenterInjector {
    public static void injectErrorHandler(ChatMainPresenter model, RxErrorHandler mErrorHandler) {
        model.mErrorHandler = mErrorHandler;
    }

    public static void injectApplication(ChatMainPresenter model, Application mApplication) {
        model.mApplication = mApplication;
    }

    public static void injectImageLoader(ChatMainPresenter model, ImageLoader mImageLoader) {
        model.mImageLoader = mImageLoader;
    }

    public static void injectAppManager(ChatMainPresenter model, AppManager mAppManager) {
        model.mAppManager = mAppManager;
    }
}
