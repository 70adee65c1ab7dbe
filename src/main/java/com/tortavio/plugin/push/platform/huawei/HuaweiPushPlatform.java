/*
 * Connects the app to Huawei push. On the main process only, init starts an asynchronous token
 * request whose outcome goes to the receiver held by PushManager. register swaps topics by
 * unsubscribing the old one and subscribing the new one. Subscribe and unsubscribe results are
 * only logged, never reported to the receiver. Tag, alias and push-mode calls do nothing here.
 */
package com.tortavio.plugin.push.platform.huawei;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import app.process.util.DebugLog;
import app.process.util.ProcessNameHelper;
import app.push.core.PushApi;
import app.push.core.PushManager;
import app.push.core.PushReceiver;

import io.reactivex.schedulers.Schedulers;

public class HuaweiPushPlatform implements PushApi {

    /**
     * Does nothing; tags are ignored on this platform.
     */
    @Override
    public void setTags(String... tag) {

    }

    /**
     * 华为并没有设置别名
     *
     * @param alias the alias
     * @see #delAlias(String)
     */
    @Override
    public void setAlias(String alias) {

    }

    @Override
    public void delAlias(String alias) {

    }

    @Override
    public void init(Application application) {
        // Secondary processes return here, so they never request a token.
        if (!ProcessNameHelper.isMainProcess()) {
            return;
        }

        DebugLog.logWarn("huawei HMS init");
        DebugLog.logWarn("huawei  isAutoInitEnabled:" + HmsMessaging.getInstance(application).isAutoInitEnabled());

        PushReceiver callback = PushManager.getReceiver();
        requestToken(application ,callback);
    }
    public void unsubscribeTopic(String topic) {
        HmsMessaging.getInstance(ProcessNameHelper.getAppContext()).unsubscribe(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            DebugLog.logWarn(" huawei unsubscribe Complete");
                        } else {
                            DebugLog.logWarn(" huawei unsubscribe failed: ret=" + task.getException().getMessage());

                        }
                    }
                });
    }

    public void requestToken(final Context context, final PushReceiver pushReceiver) {
        DebugLog.logWarn("huawei getToken:begin");
        // getToken blocks until the HMS service answers, so the work runs on a new RxJava thread
        // and requestToken returns at once. The outcome is delivered to the receiver from that
        // thread.
        Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    DebugLog.logWarn("huawei appId: " + appId);
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    DebugLog.logWarn("huawei get token: " + token);
                    // A null or empty token reports neither success nor failure, so the receiver
                    // hears nothing for this attempt.
                    if (!TextUtils.isEmpty(token)) {
                        DebugLog.logWarn("huawei getToken Token为:" + token);
                        PushManager.getReceiver().onRegisterSuccess("huawei", token);
                    }
                } catch (ApiException e) {
                    DebugLog.logWarn("huawei get token failed, " + e);
                    PushManager.getReceiver().onRegisterFailure("huawei", "huawei connect fail: " + e);
                }
            }
        });
    }


    @Override
    public void register(String oldTopic, String newTopic) {
        // The two calls complete independently and are only logged, so the new topic is subscribed
        // even if unsubscribing the old one fails.
        unsubscribeTopic(oldTopic);
        subscribeTopic(newTopic);

    }

    @Override
    public void setPushMode(Context context, int newPushMode) {

    }

    public void subscribeTopic(String topic) {
        HmsMessaging.getInstance(ProcessNameHelper.getAppContext()).subscribe(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            DebugLog.logWarn(" huawei subscribe Complete");
                        } else {
                            DebugLog.logWarn(" huawei subscribe fail");
                        }

                    }
                });
    }
}
