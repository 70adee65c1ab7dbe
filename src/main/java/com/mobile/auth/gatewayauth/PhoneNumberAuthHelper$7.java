/*
 * Executor task that runs a series of gate checks and then forwards the context and int to the
 * helper's a(Context, int). The checks run in order: vendor-config count when SdkStrings.enabled
 * is set, two AuthConfigManager flags, then Checker. The first check that fails reports through
 * the token-listener path and stops. Before the final call, it runs d() when no vendor config is
 * loaded, or when the loaded one does not match the SIM's IMSI.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.utils.AuthConfigManager;
import com.mobile.auth.gatewayauth.utils.Checker;
import com.mobile.auth.gatewayauth.utils.NetworkInfoUtils;
import com.mobile.auth.gatewayauth.utils.SdkStrings;
import com.mobile.auth.gatewayauth.utils.TaskExecutor;

class PhoneNumberAuthHelper$7 extends TaskExecutor.ExecutorTask {
    final PhoneNumberAuthHelper helper;
    final Context context;
    final int i;

    PhoneNumberAuthHelper$7(PhoneNumberAuthHelper this$0, TokenResultListener val$resultListener, Context val$context, int val$i) {
        super(val$resultListener);
        this.helper = this$0;
        this.context = val$context;
        this.i = val$i;
    }

    @Override
    public void execute() {
        // The config count is only enforced while SdkStrings.enabled is true. When the flag is
        // false, a null or short map does not stop the task here.
        if (SdkStrings.enabled && (this.helper.vendorConfigs == null || this.helper.vendorConfigs.size() != 3)) {
            PhoneNumberAuthHelper.access$10300(this.helper, "", "");
            return;
        }
        if (AuthConfigManager.getInstance(this.helper.context).isEnabled(2)) {
            // When index 2 is enabled in the config manager, the task fails with code -10009 and a
            // message saying the feature is unavailable during system maintenance.
            PhoneNumberAuthHelper.access$10300(this.helper, "-10009", "系统维护，功能不可用");
            return;
        }
        if (AuthConfigManager.getInstance(this.helper.context).isAllowed(7)) {
            // When isAllowed(7) is true, the task fails with code -10010 and a message saying the
            // call limit has been reached.
            PhoneNumberAuthHelper.access$10300(this.helper, "-10010", "该功能已达最大调用次数");
            return;
        }
        // Checker gets the token listener, and a failed check ends the task without reaching the
        // helper's a(Context, int).
        if (Checker.checkFailed(this.helper.context, this.helper.tokenListener)) {
            return;
        }
        if (this.helper.vendorConfig == null) {
            this.helper.d();
        }
        // After a null config has been handled, d() is called again whenever the current IMSI does
        // not equal the config's vendor key.
        if (this.helper.vendorConfig != null && !NetworkInfoUtils.getImsi(this.helper.context).equals(this.helper.vendorConfig.getVendorKey())) {
            this.helper.d();
        }
        PhoneNumberAuthHelper.access$10200(this.helper, context, i);

    }
}
