/*
 * Holds the album screen's presenter. It passes the view and model to BasePresenter, and gets an
 * error handler, app manager, image loader and Application as package-visible fields that
 * PresenterFieldInjector fills after construction.
 */
package com.obtara.module.album.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.module.album.mvp.view.AlbumPresenterContract;
import com.obtara.module.album.mvp.view.AlbumView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class AlbumPresenter extends BasePresenter<AlbumView, AlbumPresenterContract> {

    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    Application mApplication;

    public AlbumPresenter(AlbumView rootView, AlbumPresenterContract model) {
        super(rootView, model);
    }

    @Override
    public void onDestroy() {
        // Clears the injected references after the base teardown, so the destroyed presenter holds
        // none of them.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
