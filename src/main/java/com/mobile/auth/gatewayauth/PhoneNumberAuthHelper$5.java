/*
 * Executor task that clears SdkStrings.enabled and forwards its int and pre-login listener to the
 * helper's a(int, PreLoginResultListener).
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.SdkStrings;
import com.mobile.auth.gatewayauth.utils.TaskExecutor;

class PhoneNumberAuthHelper$5 extends TaskExecutor.ExecutorTask {
    final PhoneNumberAuthHelper helper;
    final PreLoginResultListener preLoginResultListener;
    final int i;

    PhoneNumberAuthHelper$5(PhoneNumberAuthHelper this$0, TokenResultListener val$resultListener, PreLoginResultListener val$preLoginResultListener, int val$i) {
        super(val$resultListener);
        this.helper = this$0;
        this.preLoginResultListener = val$preLoginResultListener;
        this.i = val$i;
    }

    @Override
    public void execute() {
        // With no pre-login listener there is nobody to report to, so it returns without touching
        // the flag or calling the helper.
        if (preLoginResultListener == null) {
            return;
        }
        SdkStrings.enabled = false;
        PhoneNumberAuthHelper.access$10100(this.helper, i, preLoginResultListener);
    }
}
