/*
 * Presenter binding PlaySingModel to the PlaySingViewMarker view. It holds an error handler, app
 * manager, image loader and Application, none of which the constructor sets. onDestroy runs the
 * base teardown and then clears them.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.module.play.contract2.PlaySingModel;
import com.obtara.module.play.contract2.PlaySingViewMarker;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class PublishWorkActivityPresenter extends BasePresenter<PlaySingModel, PlaySingViewMarker> {

    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    ImageLoader mImageLoader;
    Application mApplication;

    public PublishWorkActivityPresenter(PlaySingModel model, PlaySingViewMarker rootView) {
        super(model, rootView);
    }

    public void startMixMedia(){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling these drops the destroyed presenter's references to the Application and the
        // other helpers.
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
