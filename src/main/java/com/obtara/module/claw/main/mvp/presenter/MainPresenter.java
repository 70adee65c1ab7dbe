/*
 * Main-screen presenter built over a ClawBaseView model and a MainView. MainPresenterInjector
 * fills its four framework fields after construction, and onDestroy nulls them.
 */
package com.obtara.module.claw.main.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.module.claw.main.mvp.view.ClawBaseView;
import com.obtara.module.claw.main.mvp.view.MainView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class MainPresenter extends BasePresenter<ClawBaseView, MainView>  {


    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    ImageLoader mImageLoader;
    Application mApplication;

    public MainPresenter(ClawBaseView model, MainView rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, while these fields are still set.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    /**
     * Passes the index unchanged to the root view held by the base presenter, with no range check
     * here.
     */
    public void selectTab(int index){
        mRootView.selectTab(index);
    }

}
