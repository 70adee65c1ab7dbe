package com.obtara.module.room.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ResponseSubscriber;
import com.obtara.module.core.network.retrofit.RetrofitManager;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.logic.contract.ToolView;

import rx.l.b.a;
import rx.schedulers.Schedulers;

public class RoomToolPresenter extends BasePresenter<Object, ToolView> {

    public RoomToolPresenter(ToolView rootView) {
        super(rootView);
    }

    /**
     * voice is the current state. 1 sends 0, and any other value sends 1. On success the view gets
     * the same sent value. Errors only get the base handling.
     */
    public void muteAll(final int voice, int sessionid) {
        mSubscriptions.a(RetrofitManager.getInstance().create(LiveRoomAPI.class).muteAll(voice == 1 ? 0 : 1, sessionid)
                        .b(Schedulers.io())
                        .a(a.b())
                        .a(new ResponseSubscriber<Object>(true) {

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
