/*
 * Executor task that turns SdkStrings.enabled on before anything else. It then either reports a
 * failure with an empty code and message or forwards its int to the helper's a(int), depending on
 * how many vendor configs are loaded.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.SdkStrings;
import com.mobile.auth.gatewayauth.utils.TaskExecutor;

class PhoneNumberAuthHelper$3 extends TaskExecutor.ExecutorTask {
    final PhoneNumberAuthHelper helper;
    final int i;

    PhoneNumberAuthHelper$3(PhoneNumberAuthHelper this$0, TokenResultListener val$resultListener, int val$i) {
        super(val$resultListener);
        this.helper = this$0;
        this.i = val$i;
    }

    @Override
    public void execute() {
        SdkStrings.enabled = true;
        // A null map or any size other than 3, for example 2 entries, ends here through a(String,
        // String) and never reaches a(int).
        if (this.helper.vendorConfigs == null || this.helper.vendorConfigs.size() != 3) {
            PhoneNumberAuthHelper.access$10300(this.helper, "", "");
            return;
        }
        PhoneNumberAuthHelper.access$10000(this.helper, i);

    }
}
