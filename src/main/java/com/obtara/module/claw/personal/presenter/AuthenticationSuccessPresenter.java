/*
 * Fetches the verified-account info and hands it to the fragment given at construction. loadData
 * starts one request through the PersonalApi service from ServiceLocator, and its subscriber
 * forwards any non-null result to that fragment.
 */
package com.obtara.module.claw.personal.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.service.claw.bean.AuthenticationSuccessInfo;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.claw.personal.fragment.AuthenticationSuccessFragment;
import com.obtara.module.core.volley.locator.ServiceLocator;

import rx.Subscriber;

public class AuthenticationSuccessPresenter extends BasePresenter {
    /**
     * The only view this presenter updates; set once and used from the subscriber callback.
     */
    private AuthenticationSuccessFragment authenticationSuccessFragment;
    public AuthenticationSuccessPresenter(AuthenticationSuccessFragment authenticationSuccessFragment) {
        this.authenticationSuccessFragment = authenticationSuccessFragment;
    }
    public void loadData() {
        loadAuthenticationSuccessInfo();
    }
    private void loadAuthenticationSuccessInfo() {
        // The request is subscribed at once, and its Subscription is kept in the inherited
        // mSubscriptions collection.
        mSubscriptions.add(ServiceLocator.getInstance().getService(PersonalApi.class).getVerifiedInfo().subscribe(new Subscriber<AuthenticationSuccessInfo>() {
            @Override
            public void onNext(AuthenticationSuccessInfo authenticationSuccessInfo) {
               updateInfo(authenticationSuccessInfo);
            }

            public void updateInfo(AuthenticationSuccessInfo authenticationSuccessInfo) {
                // A null result is dropped, so the fragment only receives non-null info.
                if (authenticationSuccessInfo == null) {
                    return;
                }
                authenticationSuccessFragment.updateAuthenticationSuccessInfo(authenticationSuccessInfo);
            }

                @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        }));
    }
}
