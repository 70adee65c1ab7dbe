/*
 * Backs the forgotten-password screen in two steps. First it checks a phone number through
 * checkUserPhone, then it requests an SMS code for that number. Each non-null reply goes to
 * FindTeenagersPasswdActivity. Both requests are fetched from ServiceLocator when called and use
 * an ErrorToastSubscriber. Their subscriptions go into the inherited mSubscriptions, so the base
 * presenter owns them. Nothing here makes the second step wait on the first; the activity decides
 * when to call each one.
 */
package com.obtara.module.claw.teenagers.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.claw.teenagers.activity.FindTeenagersPasswdActivity;
import com.obtara.module.claw.teenagers.api.TeenagerApi;
import com.obtara.module.core.api.locator.ServiceLocator;

/**
 * 查找青少年密码匹配
 */
public class FindTeenagersPasswordActivityPresenter extends BasePresenter{

    public static final String TAG = "FindTeenagersPasswordActivityPresenter";
    FindTeenagersPasswdActivity findTeenagersPasswdActivity;

    public FindTeenagersPasswordActivityPresenter(FindTeenagersPasswdActivity findTeenagersPasswdActivity) {
        this.findTeenagersPasswdActivity = findTeenagersPasswdActivity;
    }

    /**
     * The Integer from checkUserPhone is handed as-is to getUserInfo, so the activity decides what
     * each value means. A null reply ends the call with no callback.
     */
    public void matchPhoneIsMySelf(String inputPhone) {
        mSubscriptions.add(
                ServiceLocator.getInstance().getService(TeenagerApi.class).checkUserPhone(inputPhone)
                        .subscribe(new ErrorToastSubscriber<Integer>() {
                            @Override
                            public void onNext(Integer s) {
                                if (s == null) {
                                    return;
                                }
                                findTeenagersPasswdActivity.getUserInfo(s);
                            }
                            // Errors are left to ErrorToastSubscriber; findTeenagersPasswdActivity
                            // gets no error callback.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        }));
    }

    /**
     * isRetry is not read, so every call sends the same request. The raw reply object goes to
     * getVerifyPhoneResult only when it is non-null.
     */
    public void sendVerifyCode(String inputPhone, boolean isRetry) {
        mSubscriptions.add(
                ServiceLocator.getInstance().getService(TeenagerApi.class).sendSmsCode(inputPhone)
                        .subscribe(new ErrorToastSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                            @Override
                            public void onNext(Object responseWrapper) {
                                if (responseWrapper == null) {
                                    return;
                                }
                                findTeenagersPasswdActivity.getVerifyPhoneResult(responseWrapper);
                            }
                        }));
    }
}
