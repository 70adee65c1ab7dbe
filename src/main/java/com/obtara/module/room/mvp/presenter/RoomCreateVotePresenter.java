/*
 * Sends a create-vote request through LiveRoomAPI and tells the RoomCreateView when it succeeds.
 * The request runs on the io scheduler, delivers on the main thread, and its subscription is kept
 * in mSubscriptions.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.view.RoomCreateView;

import rx.schedulers.Schedulers;

public class RoomCreateVotePresenter extends BasePresenter<Object, RoomCreateView> {

    public RoomCreateVotePresenter(RoomCreateView rootView) {
        super(rootView);
    }

    public void createVote(String title, int type, int times) {
        // title, type and times go unchanged to the API.
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .createVote(title, type, times)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable t) {
                        // Errors get only the superclass handling, so the view receives no failure
                        // callback.
                        super.onError(t);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The response body is ignored; any emitted item counts as success.
                        mRootView.createSucceed();
                    }
                }));
    }
}
