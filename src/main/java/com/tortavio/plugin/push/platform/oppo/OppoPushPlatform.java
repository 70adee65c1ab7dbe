/*
 * Connects the app to OPPO push through HeytapPushManager. initSdk does the SDK init that both
 * isPushSupported and init rely on. init then registers with a shared OppoPushCallback, which
 * reports the registration id or the failure to PushManager's receiver. A failed registration is
 * asked for again once before failure is reported. Alias and topic calls only log, and setPushMode
 * clears shown notifications.
 */
package com.tortavio.plugin.push.platform.oppo;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import app.process.util.DebugLog;
import app.process.util.ProcessNameHelper;
import app.push.core.PushApi;
import app.push.core.PushManager;

public class OppoPushPlatform implements PushApi {
    /**
     * One callback per platform instance, so its retry count covers every registration made
     * through this instance.
     */
    private OppoPushCallback pushCallback = new OppoPushCallback();

    /**
     * A process-wide flag that makes repeat calls skip the SDK init; volatile makes a write on one
     * thread visible to others.
     */
    private static volatile boolean sdkInitialized;

    private static void initSdk(@NonNull Context context) {
        if (sdkInitialized) {
            return;
        }

        sdkInitialized = true;
        // TRUE此状态下会打印日志，建议在调通接口后修改为FALSE，修改此状态需要在初始化前进行
        HeytapPushManager.init(context, false);
    }

    /**
     * Runs initSdk first because the support query depends on the SDK being initialized, so this
     * can be called before init.
     */
    public static boolean isPushSupported(@NonNull Context context) {
        initSdk(context);
        return HeytapPushManager.isSupportPush();
    }

    @Override
    public void setTags(String... tag) {

    }

    @Override
    public void setAlias(String alias) {
        DebugLog.logDebug("oppo setAlias ： alias = " + alias);
    }

    @Override
    public void delAlias(String alias) {
        DebugLog.logDebug("oppo delAlias ： alias = " + alias);
    }

    @Override
    public void init(Application application) {
        // Secondary processes return here and never register.
        if (!ProcessNameHelper.isMainProcess()) {
            return;
        }
        // Any exception from init, registration or the permission request is printed and
        // swallowed, so the receiver gets no failure report in that case.
        try {
            Context context = application.getApplicationContext();
            initSdk(context);
            HeytapPushManager.register(context,
                    "YOUR_OPPO_APP_KEY",
                    "YOUR_OPPO_APP_SECRET", pushCallback);
            // Requests the notification permission right after registration starts, without
            // waiting for onRegister.
            HeytapPushManager.requestNotificationPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class OppoPushCallback implements ICallBackResultService {

        /**
         * Never reset, not even on success, so after one retry every later failure is reported at
         * once.
         */
        private int retryCount;

        /**
         * 注册回调，失败时重试一次
         *
         * @param responseCode 错误码，0 表示成功
         * @param registerId   注册 ID
         */
        @Override
        public void onRegister(int responseCode, String registerId) {
            DebugLog.logDebug("oppo onRegister ： responseCode = " + responseCode + "  registerId =" + registerId);
            if (responseCode == 0) {
                PushManager.getReceiver().onRegisterSuccess("oppo", registerId);
            } else {
                // On the first nonzero code, retryCount goes from 0 to 1 and registration is
                // requested again. On the next nonzero code, failure is reported with that code
                // and the registerId.
                if (retryCount < 1) {
                    HeytapPushManager.getRegister();
                    retryCount++;
                } else {
                    PushManager.getReceiver().onRegisterFailure("oppo", "code = " + responseCode + " registerId = " + registerId);
                }
            }
        }

        /**
         * 注销回调
         *
         * @param responseCode 错误码
         */
        @Override
        public void onUnRegister(int responseCode) {
            DebugLog.logDebug("oppo onUnRegister ： responseCode = " + responseCode);
        }

        /**
         * 获取通知开关状态回调
         *
         * @param responseCode      错误码
         * @param notificationStatus 通知状态
         */
        @Override
        public void onGetNotificationStatus(int responseCode, int notificationStatus) {
            DebugLog.logDebug("oppo onGetNotificationStatus ： responseCode = " + responseCode + "  status =" + notificationStatus);
        }

        /**
         * 获取应用层push通道的状态
         *
         * @param responseCode 错误码
         * @param pushStatus   通道状态
         */
        @Override
        public void onGetPushStatus(int responseCode, int pushStatus) {
            DebugLog.logDebug("oppo onGetPushStatus ： responseCode = " + responseCode + "  status =" + pushStatus);
        }

        /**
         * 设置push时间回调
         *
         * @param responseCode 错误码
         * @param pushTime     push时间
         */
        @Override
        public void onSetPushTime(int responseCode, String pushTime) {
            DebugLog.logDebug("oppo onSetPushTime ： responseCode = " + responseCode + "  pushTime =" + pushTime);
        }
    }

    @Override
    public void register(String oldTopic, String newTopic) {
        // Only logs; no topic subscription changes on OPPO.
        DebugLog.logDebug("oppo replaceTopic ： partialMatchOldTopic = " + oldTopic + " newTopic = " + newTopic);
    }

    @Override
    public void setPushMode(Context context, int newPushMode) {
        // Ignores newPushMode and always clears the notifications shown by the SDK.
        HeytapPushManager.clearNotifications();
    }
}
