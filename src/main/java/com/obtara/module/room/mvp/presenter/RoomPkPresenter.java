/*
 * PK room presenter that passes the verify and ready outcomes from RoomBasePresenter straight to
 * its RoomReadyView, with a RoomPlainView as model. On destroy it runs the base teardown and then
 * clears four framework references.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import android.app.Application;

import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.view.RoomPlainView;
import com.obtara.module.room.view.RoomReadyView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class RoomPkPresenter extends RoomBasePresenter<RoomPlainView, RoomReadyView> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    ImageLoader mImageLoader;
    Application mApplication;

    public RoomPkPresenter(RoomPlainView model, RoomReadyView rootView) {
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

    @Override
    protected void verifyRoomFailed(String message) {
        // Both failure hooks only relay to the view, and this one relays the message as received.
        mRootView.verifyRoomFailed(message);
    }

    @Override
    protected void verifyRoomSuccess(SessionInfo sessionInfo) {
        mRootView.verifyRoomSuccess(sessionInfo);
    }

    @Override
    protected void readyRoomFailed() {
        mRootView.readyRoomFailed();
    }

    @Override
    protected void readyRoomSuccess(SessionInfo sessionInfo) {
        // The view gets the session info exactly as the base presenter delivers it.
        mRootView.readyRoomSuccess(sessionInfo);
    }
}
