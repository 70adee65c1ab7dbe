/*
 * Fetches the vote users for a vote type and vote id through the live-room API and hands the list
 * to the VoteView on the main thread; the presenter is built with a view only.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.VoteUser;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.view.VoteView;

import java.util.List;

import rx.schedulers.Schedulers;

public class RoomVotePresenter extends BasePresenter<Object, VoteView> {

    public RoomVotePresenter(VoteView rootView) {
        super(rootView);
    }

    public void vote(String coloType, int voteId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
            .getVoteUsers(coloType, voteId)
            .subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ErrorToastSubscriber<List<VoteUser>>(true){
                @Override
                public void onNext(List<VoteUser> voteUsers) {
                    // The base onNext runs before the view is told, so its handling comes first; a
                    // failed request never reaches voteSucceed.
                    super.onNext(voteUsers);
                    mRootView.voteSucceed(voteUsers);
                }
            }));
    }
}
