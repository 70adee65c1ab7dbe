/*
 * Loads a user's info through CardSongAPI and passes it to the fragment's setUserInfo.
 */
package com.obtara.module.play.mvp.playsing.mainboard.feed.presenter;

import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.mainboard.card.api.CardSongAPI;
import com.obtara.module.play.mvp.playsing.mainboard.card.ui.PlaySingSongSocialFragment;

import rx.Subscription;
import rx.Subscriber;

public class UserInfoPresenter extends BasePageListPresenter {

    private PlaySingSongSocialFragment fragment;

    public UserInfoPresenter(PlaySingSongSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Subscription fetchPage(int limit, int offset, Subscriber subscriber) {
        return null;
    }

    public void loadUserInfo(String userId) {
        // The API is looked up again on each call.
        CardSongAPI iapi = ServiceLocator.getInstance().getService(CardSongAPI.class);
        // No schedulers are set here, so callbacks run on whatever thread getUserInfo emits on;
        // the subscription joins the inherited subscriptions collection.
        subscriptions.add(iapi.getUserInfo(userId).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                // A null result, like an error or completion, leaves the fragment's current user
                // info unchanged.
                if (userInfo == null) {
                    return;
                }

                fragment.setUserInfo(userInfo);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        }));
    }
}
