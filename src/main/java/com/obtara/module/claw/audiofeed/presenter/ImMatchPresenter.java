/*
 * Backs the match pop-up. It loads a user's info for the view's head and sends accept or refuse
 * for a match chat, using the WorkApi instance obtained from ServiceLocator. Each request's
 * subscription is added to mSubscriptions.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.view.floatview.MatchPopView;
import com.obtara.module.core.api.locator.ServiceLocator;

import rx.Subscription;

/**
 * 描述:匹配presenter
 */

public class ImMatchPresenter extends BasePresenter {

    private MatchPopView matchPopView;

    public ImMatchPresenter(MatchPopView matchPopView) {
        this.matchPopView = matchPopView;
    }

    public void loadUserInfo(String userId) {
        Subscription subscription = ServiceLocator.getInstance().getService(WorkApi.class).getUserInfo(userId)
                .subscribe(new ErrorToastSubscriber<UserInfo>(true) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A null user leaves the pop-up unchanged.
                        if (userInfo == null) {
                            return;
                        }
                        matchPopView.setHead(userInfo);
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void matchAccept(String chatId) {
        Subscription subscription = ServiceLocator.getInstance().getService(WorkApi.class).acceptMatch(chatId)
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        // accept() on the view runs only when the response object is non-null.
                        if (o == null) {
                            return;
                        }
                        matchPopView.accept();
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void refuse(String chatId) {
        Subscription subscription = ServiceLocator.getInstance().getService(WorkApi.class).refuseMatch(chatId)
                .subscribe(new ErrorToastSubscriber<Object>() {

                });
        mSubscriptions.add(subscription);
    }
}
