/*
 * Presenter that joins an ILoginModel to an SmsCodeView through BasePresenter. It adds no
 * behaviour of its own beyond teardown. On destroy it runs the base cleanup first, then nulls its
 * error handler, app manager, mImageLoader and Application fields.
 */
package com.obtara.claw.login.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.claw.login.core.contract.ILoginModel;
import com.obtara.claw.login.contract.SmsCodeView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class LoginPresenter extends BasePresenter<ILoginModel, SmsCodeView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    com.jess.arms.c.c.b mImageLoader;
    Application mApplication;

    public LoginPresenter(ILoginModel model, SmsCodeView rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs before the fields are nulled, so it still sees them set.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
