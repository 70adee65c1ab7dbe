/*
 * A presenter that binds a PlayView to a PlayModel through BasePresenter and makes no calls of its
 * own; its four framework references are only released within this class, never read.
 */
package com.obtara.module.play.complete.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.module.play.contract.PlayModel;
import com.obtara.module.play.contract.PlayView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class CompletePresenter extends BasePresenter<PlayView, PlayModel> {
    RxErrorHandler mErrorHandler;

    AppManager mAppManager;

    ImageLoader mImageLoader;

    Application mApplication;


    public CompletePresenter(PlayView rootView, PlayModel model) {
        super(rootView, model);
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the references are nulled so the presenter keeps no
        // Application after destruction.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
