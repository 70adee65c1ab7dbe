/*
 * Supplies data to the match-friend fragment: the match entrance info, a user's info, and a random
 * room to enter. The fragment is passed into each call instead of being stored as a field. Every
 * subscription goes into mSubscriptions.
 */
package com.obtara.module.claw.audiofeed.presenter;

import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.bean.MatchChatInfo;
import com.obtara.module.claw.audiofeed.fragment.MatchFriendFragment;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;

import rx.Subscription;
import rx.functions.Action0;

public class MatchFriendPresenter extends BasePresenter {


    public void getMatchChatInfo(MatchFriendFragment fragment) {
        Subscription subscription = WorkApi.getMatchEntrance()
                .subscribe(new ErrorToastSubscriber<MatchChatInfo>() {
                    @Override
                    public void onNext(MatchChatInfo matchChatInfo) {
                        // The base handler runs first, then the entrance info is handed to the
                        // fragment.
                        super.onNext(matchChatInfo);
                        fragment.getMatchChatInfoSucc(matchChatInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void getUserInfo(String userId, MatchFriendFragment fragment) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(UserApi.class).getUserInfo(userId)
                .subscribe(new ErrorToastSubscriber<UserInfo>(true) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A null user is ignored. Otherwise the info is delivered only while the
                        // fragment is attached.
                        if (userInfo == null) {
                            return;
                        }
                        if (fragment.isAdded())
                            fragment.getUserInfoSucc(userInfo);
                    }
                })
        );
    }

    public void matchRoom(MatchFriendFragment fragment) {
        Subscription subscription = WorkApi.getRandomRoom()
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (fragment.isAdded()) {
                            fragment.matchRoomComplete();
                        }
                    }
                })
                .subscribe(new ErrorToastSubscriber<SessionInfo>(true) {
                    @Override
                    public void onNext(SessionInfo sessionInfo) {
                        // Navigation happens only when the session, its room info and a non-blank
                        // room URL are all present.
                        if (!ValidationUtils.isNull(sessionInfo) && !ValidationUtils.isNull(sessionInfo.getRoomInfo()) && !StringUtils.isBlank(sessionInfo.getRoomInfo().getRoomUrl())) {
                            Uri uri = Uri.parse(sessionInfo.getRoomInfo().getRoomUrl());
                            if (ValidationUtils.isNull(uri)) {
                                return;
                            }
                            // Routing exceptions are caught and printed, so a URL the router
                            // cannot handle does not reach the subscriber's error path.
                            try {
                                ARouter.getInstance().build(uri).navigation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
