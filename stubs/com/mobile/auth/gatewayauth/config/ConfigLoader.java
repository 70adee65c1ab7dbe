package com.mobile.auth.gatewayauth.config;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.ConfigRule;

/**
 * Stand-in for the carrier sign-in SDK's rule loader (the SDK is closed): no rules were ever
 * fetched on this machine, so it gives the empty rule set.
 */
public class ConfigLoader {
    public static ConfigRule loadConfigRule(Context context) {
        return new ConfigRule();
    }
}
