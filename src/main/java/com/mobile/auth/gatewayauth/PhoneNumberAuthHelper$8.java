/*
 * Executor task that runs the pre-login flow. It first applies AuthConfigManager gates and
 * Checker, and makes sure a vendor config exists and matches the SIM's IMSI, calling d() where
 * needed. It then builds the client for the detected network type, stores it on the helper and
 * calls that client's a(requestId, i, listener). Every early failure is reported to the pre-login
 * listener with the ICCID and SdkStrings.hashWithSalt("", ""), except a Checker failure, which
 * ends the task silently here.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.cmcc.CmccAuthClient;
import com.mobile.auth.gatewayauth.ctcc.CtccAuthClient;
import com.mobile.auth.gatewayauth.cucc.CuccAuthClient;
import com.mobile.auth.gatewayauth.utils.AuthConfigManager;
import com.mobile.auth.gatewayauth.utils.Checker;
import com.mobile.auth.gatewayauth.utils.NetworkInfoUtils;
import com.mobile.auth.gatewayauth.utils.SdkStrings;
import com.mobile.auth.gatewayauth.utils.TaskExecutor;

class PhoneNumberAuthHelper$8 extends TaskExecutor.ExecutorTask {
    final PhoneNumberAuthHelper helper;
    final PreLoginResultListener preLoginResultListener;
    final int i;

    PhoneNumberAuthHelper$8(PhoneNumberAuthHelper this$0, TokenResultListener val$resultListener, PreLoginResultListener val$preLoginResultListener, int val$i) {
        super(val$resultListener);
        this.helper = this$0;
        this.preLoginResultListener = val$preLoginResultListener;
        this.i = val$i;
    }

    @Override
    public void execute() {
        // Index 6 is checked before any other gate; later in this method the same index is set
        // through setEnabled(6).
        if (AuthConfigManager.getInstance(this.helper.context).isAllowed(6)) {
            this.preLoginResultListener.onTokenFailed(NetworkInfoUtils.getIccid(this.helper.context), SdkStrings.hashWithSalt("", ""));
            return;
        }
        if (AuthConfigManager.getInstance(this.helper.context).isEnabled(2)) {
            this.preLoginResultListener.onTokenFailed(NetworkInfoUtils.getIccid(this.helper.context), SdkStrings.hashWithSalt("", ""));
            return;
        }
        // Checker reports through the helper's token listener, not the pre-login listener, and
        // this task just returns.
        if (Checker.checkFailed(this.helper.context, this.helper.tokenListener)) {
            return;
        }
        // d() is tried once when no config is loaded; if the config is still null afterwards, the
        // task fails instead of dispatching.
        if (this.helper.vendorConfig == null) {
            this.helper.d();
        }
        if (this.helper.vendorConfig == null) {
            if (SdkStrings.enabled) {
                this.preLoginResultListener.onTokenFailed(NetworkInfoUtils.getIccid(this.helper.context), SdkStrings.hashWithSalt("", ""));
                return;
            } else {
                this.preLoginResultListener.onTokenFailed(NetworkInfoUtils.getIccid(this.helper.context), SdkStrings.hashWithSalt("", ""));
                return;
            }
        }
        // Any mismatch between the IMSI and the vendor key triggers d() again, but the task then
        // goes on to dispatch using whatever config the helper holds.
        if (!NetworkInfoUtils.getImsi(this.helper.context).equals(this.helper.vendorConfig.getVendorKey())) {
            this.helper.d();
        }

        int networkType = NetworkInfoUtils.getNetworkType(this.helper.context);
        AuthConfigManager configManager = AuthConfigManager.getInstance(this.helper.context);
        // Index 6 is marked after all the gates have passed and just before the network request is
        // dispatched.
        configManager.setEnabled(6);
        // The close type stays 0 unless SdkStrings.enabled is true, in which case it takes i. For
        // example, with i = 5000 the flag set gives 5000 and the flag clear gives 0, while the
        // client's a(...) call receives 5000 either way.
        int closeType = 0;
        if (SdkStrings.enabled) {
            closeType = i;
        }

        // Network types 1, 2 and 3 each select one client class. The new client replaces the
        // matching field on the helper, so the helper keeps only the latest client of each kind.
        // Any other value, such as 0, fails the listener without creating a client.
        switch (networkType) {
            case 1:
                this.helper.cmccClient = CmccAuthClient.create(this.helper.context, this.helper.tokenListener, this.helper.vendorConfig.getVendorAccessId(), this.helper.vendorConfig.getVendorAccessSecret(), closeType);
                this.helper.cmccClient.a(this.helper.vendorConfig.getRequestId(), i, preLoginResultListener);
                break;
            case 2:
                this.helper.cuccClient = CuccAuthClient.create(this.helper.context, this.helper.tokenListener, this.helper.vendorConfig.getVendorAccessId(), this.helper.vendorConfig.getVendorAccessSecret(), closeType);
                this.helper.cuccClient.a(this.helper.vendorConfig.getRequestId(), i, preLoginResultListener);
                break;
            case 3:
                this.helper.ctccClient = CtccAuthClient.create(this.helper.context, this.helper.tokenListener, this.helper.vendorConfig.getVendorAccessId(), this.helper.vendorConfig.getVendorAccessSecret(), closeType);
                this.helper.ctccClient.a(this.helper.vendorConfig.getRequestId(), i, preLoginResultListener);
                break;
            default:
                this.preLoginResultListener.onTokenFailed(NetworkInfoUtils.getIccid(this.helper.context), SdkStrings.hashWithSalt("", ""));
                break;
        }

    }
}
