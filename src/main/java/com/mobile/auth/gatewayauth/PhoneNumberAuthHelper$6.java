/*
 * Executor task that turns SdkStrings.enabled on and then passes its int and pre-login listener to
 * a(int, PreLoginResultListener) on the helper. It does this only when the helper holds exactly
 * three vendor configs; otherwise it fails the listener directly.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.NetworkInfoUtils;
import com.mobile.auth.gatewayauth.utils.SdkStrings;
import com.mobile.auth.gatewayauth.utils.TaskExecutor;

class PhoneNumberAuthHelper$6 extends TaskExecutor.ExecutorTask {
    final PhoneNumberAuthHelper helper;
    final PreLoginResultListener preLoginResultListener;
    final int i;

    PhoneNumberAuthHelper$6(PhoneNumberAuthHelper this$0, TokenResultListener val$resultListener, PreLoginResultListener val$preLoginResultListener, int val$i) {
        super(val$resultListener);
        this.helper = this$0;
        this.preLoginResultListener = val$preLoginResultListener;
        this.i = val$i;
    }

    @Override
    public void execute() {
        // A null listener returns early, before SdkStrings.enabled is changed.
        if (preLoginResultListener == null) {
            return;
        }
        SdkStrings.enabled = true;
        if (this.helper.vendorConfigs == null || this.helper.vendorConfigs.size() != 3) {
            // The failure goes straight to the pre-login listener rather than through the token
            // listener, carrying the device ICCID and SdkStrings.hashWithSalt of an empty code and
            // message.
            this.preLoginResultListener.onTokenFailed(NetworkInfoUtils.getIccid(this.helper.context), SdkStrings.hashWithSalt("", ""));
            return;
        }
        PhoneNumberAuthHelper.access$10100(this.helper, i, preLoginResultListener);

    }
}
