/*
 * Tool presenter that sends a mute-all request for a session and then tells its MuteAllView the
 * new state.
 */
package com.obtara.module.room.mvp.presenter;

import com.obtara.module.core.api.locator.ServiceLocator;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.view.MuteAllView;

import rx.schedulers.Schedulers;

public class RoomToolPresenter extends BasePresenter<Object, MuteAllView> {

    public RoomToolPresenter(MuteAllView rootView) {
        super(rootView);
    }

    /**
     * The flag is inverted before sending: 1 becomes 0 and any other value becomes 1. For example,
     * voice 1 sends muteAllMicSeatUser(0, sessionid), and on success the view gets
     * muteAllSucceed(0). The call runs on the io scheduler and its result is handled on the main
     * thread.
     */
    public void muteAll(final int voice, int sessionid) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class).muteAllMicSeatUser(voice == 1 ? 0 : 1, sessionid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastSubscriber<Object>(true) {

                            @Override
                            public void onNext(Object o) {
                                mRootView.muteAllSucceed(voice == 1 ? 0 : 1);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }
                        })

        );
    }
}
