/*
 * Presenter for the room owner's notice: getOwnerNotice loads the notice text for a session, and
 * setOwnerNotice saves a new one. Both go through LiveRoomAPI on the io scheduler with callbacks
 * on the Android main thread, and each request is kept in the inherited mSubscriptions. Either
 * way, the resulting text goes to the RoomNoticeView in mRootView through getNoticeSucceed.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.NoticeModel;
import com.obtara.module.room.view.RoomBaseView;
import com.obtara.module.room.view.RoomNoticeView;

import rx.schedulers.Schedulers;

public class OwnerNoticePresenter extends BasePresenter<RoomBaseView, RoomNoticeView> {

    public OwnerNoticePresenter(RoomBaseView baseView, RoomNoticeView mRoomNoticeView) {
        super(baseView, mRoomNoticeView);
    }


    public void getOwnerNotice(int sessionId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).getNotice(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<NoticeModel>() {
                    @Override
                    public void onNext(NoticeModel noticeModel) {
                        super.onNext(noticeModel);
                        // Only the notice string inside the returned NoticeModel reaches the view.
                        mRootView.getNoticeSucceed(noticeModel.getNotice());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    public void setOwnerNotice(final int sessionId, final String notice) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).setNotice(sessionId, notice)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SnackbarUtils.showSuccess(R.string.room_notice_save_fail);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The view receives the text that was sent, not a value read back from the
                        // server.
                        mRootView.getNoticeSucceed(notice);
                        // The success snackbar shows only for notices of at most 200 characters. A
                        // 200-character notice shows it; a 201-character notice updates the view
                        // silently.
                        if (notice.length() <= 200) {
                            SnackbarUtils.showSuccess(R.string.room_notice_save_success);
                        }
                    }
                }));
    }
}
