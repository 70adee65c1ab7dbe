/*
 * Drives the match screen: loadMatchLaunchInfo arms a 60-second timeout and then asks ImApi to
 * launch a match for a service id, while matchCancel asks ImApi to cancel one. Every call adds its
 * subscription to the inherited mSubscriptions. The server replies are ignored here. The only
 * callback into ChatMatchActivity is matchFail, made when the timeout fires.
 */
package com.obtara.module.im.message.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.activity.ChatMatchActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ChatMatchActivityPresenter extends BasePresenter {
    public static final String TAG = "ChatMatchActivityPresenter";
    private ChatMatchActivity chatMatchActivity;

    public ChatMatchActivityPresenter(ChatMatchActivity chatMatchActivity) {
        this.chatMatchActivity = chatMatchActivity;
    }

    // Reports a failed match once 60 seconds have passed
    public void Timer() {
        // Observable.timer emits one value after 60 s on a background scheduler, so observeOn
        // moves onNext to the main thread, where matchFail can touch the UI.
        mSubscriptions.add(Observable.timer(60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // The activity may be gone or closing by the time 60 s have passed, so
                        // matchFail is skipped then.
                        if (chatMatchActivity == null || chatMatchActivity.isFinishing()) {
                            return;
                        }
                        chatMatchActivity.matchFail();
                    }
                }));
    }

    public void loadMatchLaunchInfo(int serviceId) {
        // The timeout is armed before the launch request is sent, so it runs whatever that request
        // returns.
        Timer();
        mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).launchMatch(serviceId)
                .subscribe(new ErrorToastSubscriber<Object>(false) {
                    @Override
                    public void onNext(Object data) {
                    }
                }));
    }

    public void matchCancel(int serviceId) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).cancelMatch(serviceId)
                .subscribe(new ErrorToastSubscriber<String>(false) {
                    @Override
                    public void onNext(String data) {
                    }
                }));
    }
}
