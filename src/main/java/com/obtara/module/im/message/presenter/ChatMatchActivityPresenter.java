package com.obtara.module.im.message.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.activity.ChatMatchActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.l.b.a;

public class ChatMatchActivityPresenter extends BasePresenter {
    public static final String TAG = "ChatMatchActivityPresenter";
    private ChatMatchActivity chatMatchActivity;

    public ChatMatchActivityPresenter(ChatMatchActivity chatMatchActivity) {
        this.chatMatchActivity = chatMatchActivity;
    }

    // Reports a failed match once 60 seconds have passed
    public void Timer() {
        mSubscriptions.a(Observable.e(60L, TimeUnit.SECONDS)
                .a(a.b())
                .a(new ErrorToastSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        if (chatMatchActivity == null || chatMatchActivity.isFinishing()) {
                            return;
                        }
                        chatMatchActivity.matchFail();
                    }
                }));
    }

    public void loadMatchLaunchInfo(int serviceId) {
        Timer();
        mSubscriptions.a(ServiceLocator.getInstance().getService(ImApi.class).launchMatch(serviceId)
                .a(new ErrorToastSubscriber<Object>(false) {
                    @Override
                    public void onNext(Object data) {
                    }
                }));
    }

    public void matchCancel(int serviceId) {
        mSubscriptions.a(ServiceLocator.getInstance().getService(ImApi.class).cancelMatch(serviceId)
                .a(new ErrorToastSubscriber<String>(false) {
                    @Override
                    public void onNext(String data) {
                    }
                }));
    }
}
