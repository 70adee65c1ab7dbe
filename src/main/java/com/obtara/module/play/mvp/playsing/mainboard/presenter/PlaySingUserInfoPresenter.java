/*
 * Requests a user's profile by uid through the CardSongAPI service obtained from ServiceLocator,
 * and passes any non-null result to the fragment's setUserInfo. Completion and errors are ignored,
 * so a failed request leaves the fragment unchanged. Both the request method and the result
 * callback are guarded by PatchProxy, and the subscription is added to the inherited subscriptions
 * collection.
 */
package com.obtara.module.play.mvp.playsing.mainboard.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.play.mvp.playsing.mainboard.card.api.CardSongAPI;
import com.obtara.module.play.mvp.playsing.mainboard.card.ui.PlaySingSongSocialFragment;

import rx.Subscriber;
import rx.Subscription;

/**
 * 占位presenter，实际上是请求用户信息presenter
 */
public class PlaySingUserInfoPresenter extends PageListPresenter {
    /**
     * Handed to both PatchProxy.proxy checks, each with its method's own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the loaded user info.
     */
    private PlaySingSongSocialFragment fragment;

    public PlaySingUserInfoPresenter(PlaySingSongSocialFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public Subscription fetchPage(int offset, int pageSize, Subscriber subscriber) {
        //空实现
        return null;
    }

    /**
     * Each call starts a new request and earlier ones are not cancelled, so with overlapping calls
     * the last response to arrive sets the user info.
     */
    public void loadUserInfo(String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 21874, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(ServiceLocator.getInstance().getService(CardSongAPI.class)
                .getUserInfo(uid)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    // Swallows the error: nothing is shown and the fragment keeps its previous
                    // user info.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    public void onUserInfoLoaded(UserInfo userInfo) {
                        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 21875, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null result is dropped rather than clearing the fragment's current
                        // user info.
                        if (userInfo == null) {
                            return;
                        }
                        fragment.setUserInfo(userInfo);
                    }

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 21876, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onUserInfoLoaded((UserInfo) o);
                    }
                }));
    }
}
