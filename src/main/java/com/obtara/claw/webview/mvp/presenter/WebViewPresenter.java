/*
 * Presenter that ties the web view model and view contracts together through the base presenter,
 * adding no behaviour of its own. On destroy it runs the base teardown first and then clears its
 * error handler, app manager, image loader and application references.
 */
package com.obtara.claw.webview.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.claw.webview.view.WebViewModelContract;
import com.obtara.claw.webview.view.WebViewViewContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class WebViewPresenter extends BasePresenter<WebViewModelContract, WebViewViewContract> {

    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    ImageLoader mImageLoader;
    Application mApplication;

    public WebViewPresenter(WebViewModelContract model, WebViewViewContract rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
