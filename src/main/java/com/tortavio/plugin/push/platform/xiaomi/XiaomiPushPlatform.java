/*
 * Connects the app's push interface to the Xiaomi push SDK. init registers with the SDK only in
 * the main process. A topic change unsubscribes the old topic and subscribes the new one, and
 * aliases are set and unset through the SDK with the application context.
 */
package com.tortavio.plugin.push.platform.xiaomi;

import android.app.Application;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import app.process.util.DebugLog;
import app.process.util.ProcessNameHelper;
import app.push.core.PushApi;

/**
 * Xiaomi MiPush as a push platform: registers in the main process; the register id comes back
 * through XiaoMiPushReceiver. Topics and aliases go to MiPush.
 */
public class XiaomiPushPlatform implements PushApi {

    @Override
    public void init(Application application) {
        // Every process that calls init returns here unless it is the main process, so
        // registration happens in the main process only.
        if (!ProcessNameHelper.isMainProcess()) {
            return;
        }
        DebugLog.logDebug("xiaomi registerPush");
        MiPushClient.registerPush(application, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
    }

    @Override
    public void setPushMode(Context context, int newPushMode) {

    }

    @Override
    public void register(String oldTopic, String newTopic) {
        Context context = ProcessNameHelper.getAppContext();
        // Unsubscribing before subscribing means a topic switch drops the old topic.
        MiPushClient.unsubscribe(context, oldTopic, null);
        MiPushClient.subscribe(context, newTopic, null);
    }

    @Override
    public void setAlias(String alias) {
        MiPushClient.setAlias(ProcessNameHelper.getAppContext(), alias, null);
    }

    @Override
    public void delAlias(String alias) {
        MiPushClient.unsetAlias(ProcessNameHelper.getAppContext(), alias, null);
    }

    @Override
    public void setTags(String... tags) {

    }
}
