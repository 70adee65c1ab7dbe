/*
 * Presenter for the recording screen that hands its two view-typed collaborators to the base
 * presenter and drops its helper references on teardown.
 */
package com.obtara.module.play.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.module.play.view.PlaySingBaseView;
import com.obtara.module.play.view.PlaySingView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class RecordPresenter extends BasePresenter<PlaySingBaseView, PlaySingView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    ImageLoader mImageLoader;
    Application mApplication;

    public RecordPresenter(PlaySingBaseView m , PlaySingView v) {
        super(m,v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; nulling these four fields means the presenter no longer
        // holds the handler, manager, loader or application.
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

}
