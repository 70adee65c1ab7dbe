/*
 * Finds the push provider through the ARouter service lookup. At startup it attaches a new
 * PushReceiverImpl to the provider, but only when that provider is this module's PushProviderImpl.
 */
package com.obtara.module.push.core;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.push.service.IPushProvider;

import app.process.util.DebugLog;

public class PushPlugin {
    public static void initProvider(Context context) {
        DebugLog.logDebug("PushPlugin init");
        IPushProvider provider = getProvider();
        if (provider instanceof PushProviderImpl) {
            ((PushProviderImpl) provider).registerReceiver(context, new PushReceiverImpl());
        }
    }

    public static IPushProvider getProvider() {
        // Looked up on every call rather than cached.
        return ARouter.getInstance().navigation(IPushProvider.class);
    }
}
