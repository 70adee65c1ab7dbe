/*
 * Presenter that pairs MainWeexModel with MainWeexView for the Weex screen. Its only behaviour is
 * cleanup on destroy: BasePresenter's onDestroy runs, and then the error handler, app manager,
 * image loader and application fields are nulled.
 */
package com.obtara.module.weex.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.weex.contract.MainWeexModel;
import com.obtara.module.weex.contract.MainWeexView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class MainWeexActivityPresenter extends BasePresenter<MainWeexModel, MainWeexView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    ImageLoader mImageLoader;
    Application mApplication;

    public MainWeexActivityPresenter(MainWeexModel model, MainWeexView view) {
        super(model, view);
    }

    @Override
    public void onDestroy() {
        // A supported patch replaces the whole cleanup, including the super call, so these fields
        // stay set unless the patch clears them.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29173, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
