/*
 * Loads a room's notice and passes its text to the notice view. getViewerNotice calls the API
 * through the service locator rather than the stored model, runs the request on the IO scheduler
 * and delivers the result on the main thread.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.NoticeModel;
import com.obtara.module.room.view.RoomBaseView;
import com.obtara.module.room.view.RoomNoticeView;

import rx.schedulers.Schedulers;

public class ViewerNoticePresenter
    extends BasePresenter<RoomBaseView, RoomNoticeView> {

    public ViewerNoticePresenter(RoomBaseView mModel, RoomNoticeView mRootView) {
        super(mModel, mRootView);
    }

    public void getViewerNotice(int roomId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
            .getNotice(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ErrorToastSubscriber<NoticeModel>() {

                @Override
                public void onNext(NoticeModel noticeModel) {
                    super.onNext(noticeModel);
                    // Only the notice field of the returned model reaches the view, through
                    // getNoticeSucceed.
                    mRootView.getNoticeSucceed(noticeModel.getNotice());
                }

                // This override and onCompleted only delegate to the base subscriber, so errors
                // get its default handling.
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
            }));
    }

}
