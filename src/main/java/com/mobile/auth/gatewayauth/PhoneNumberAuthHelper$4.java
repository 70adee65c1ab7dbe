/*
 * Executor task that clears SdkStrings.enabled and then forwards its int to the helper's a(int)
 * without inspecting the vendor configs.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.SdkStrings;
import com.mobile.auth.gatewayauth.utils.TaskExecutor;

class PhoneNumberAuthHelper$4 extends TaskExecutor.ExecutorTask {
    final PhoneNumberAuthHelper helper;
    final int i;

    PhoneNumberAuthHelper$4(PhoneNumberAuthHelper this$0, TokenResultListener val$resultListener, int val$i) {
        super(val$resultListener);
        this.helper = this$0;
        this.i = val$i;
    }

    @Override
    public void execute() {
        // The flag is cleared before the call, so the call runs with SdkStrings.enabled already
        // false.
        SdkStrings.enabled = false;
        PhoneNumberAuthHelper.access$10000(this.helper, i);

    }
}
