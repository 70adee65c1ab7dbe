/*
 * Runs the SMS-code part of a teenager-mode password check against the TeenagerApi service and
 * passes each non-null server reply back to the owning CheckPasswordActivity. Both calls look the
 * service up through ServiceLocator at call time. They subscribe with an ErrorToastSubscriber, so
 * failures go to that class's default handling. The subscription is added to the inherited
 * mSubscriptions so the base presenter holds it. The activity reference is set once in the
 * constructor and read only from the callbacks.
 */
package com.obtara.module.claw.teenagers.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.claw.teenagers.activity.CheckPasswordActivity;
import com.obtara.module.claw.teenagers.api.TeenagerApi;
import com.obtara.module.core.api.locator.ServiceLocator;

public class CheckPasswordActivityPresenter extends BasePresenter{

    public static final String TAG = "CheckPasswordActivityPresenter";
    CheckPasswordActivity checkPasswordActivity;

    public CheckPasswordActivityPresenter(CheckPasswordActivity checkPasswordActivity) {
        this.checkPasswordActivity = checkPasswordActivity;
    }

    /**
     * Sends the phone and the typed code to checkSmsCode and forwards the String reply to
     * getVerifyCodeResult. The activity gets no callback for a null reply or for an error.
     */
    public void verifyPhoneAndSmsCode(String inputPhone, String inputSmsCode) {
        mSubscriptions.add(
                ServiceLocator.getInstance().getService(TeenagerApi.class).checkSmsCode(inputPhone, inputSmsCode)
                        .subscribe(new ErrorToastSubscriber<String>() {
                            @Override
                            public void onNext(String s) {
                                if (s == null) {
                                    return;
                                }
                                checkPasswordActivity.getVerifyCodeResult(s);
                            }
                            // Only defers to ErrorToastSubscriber; the activity is not told the
                            // check failed, so any waiting state on screen stays as it is.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        }));
    }

    /**
     * Asks the server to send a new SMS code to the phone. isRetry is never read, so a first send
     * and a retry take the same path. Any non-null reply object goes unchanged to getVerifyCode.
     */
    public void reSendVerifyCode(String inputPhone, boolean isRetry) {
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
                                checkPasswordActivity.getVerifyCode(responseWrapper);
                            }
                        }));
    }
}
