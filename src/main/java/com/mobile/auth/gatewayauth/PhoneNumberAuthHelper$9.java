/*
 * Executor task that reports a failure to the helper's token listener. The code and message are
 * combined through SdkStrings.hashWithSalt before delivery.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.SdkStrings;
import com.mobile.auth.gatewayauth.utils.TaskExecutor;

class PhoneNumberAuthHelper$9 extends TaskExecutor.ExecutorTask {
    final PhoneNumberAuthHelper helper;
    final String code;
    final String msg;

    PhoneNumberAuthHelper$9(PhoneNumberAuthHelper this$0, TokenResultListener val$resultListener, String val$code, String val$msg) {
        super(val$resultListener);
        this.helper = this$0;
        this.code = val$code;
        this.msg = val$msg;
    }

    @Override
    public void execute() {
        // The listener is read when the task runs, not when it is built, so a listener set or
        // cleared in between is the one used; if it is null the failure is dropped.
        if (this.helper.tokenListener != null) {
            this.helper.tokenListener.onTokenFailed(SdkStrings.hashWithSalt(code, msg));
        }

    }
}
