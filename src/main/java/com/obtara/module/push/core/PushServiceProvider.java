/*
 * Push service exposed at the ARouter path "/push/service" as the IPushProvider implementation.
 * Setup and subscription calls (init, register, permission, alias and topic changes) log, then do
 * nothing outside the main process, and otherwise forward to PushManager's push service or
 * instance. Notification cancelling, click reporting and redirect handling skip that process check
 * and hand off to PushNotifyUtils, PushReportUtils and NotificationTracker. refreshPushSetting
 * keeps the local receive-message preference in line with login state and the server setting.
 */
package com.obtara.module.push.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.module.push.remote.PushApi;
import com.obtara.module.push.setting.PushSettingInfo;

import app.util.ProcessHelper;
import app.util.PushLog;
import push.core.PushManager;
import push.core.PushReceiver;

import java.util.Set;

/**
 * description: 服务
 */

@Route(path = "/push/service")
public class PushServiceProvider implements IPushProvider {
    /**
     * Patch hook; when PatchProxy reports isSupported, a method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 25075, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        PushLog.debug("PushProvider init");
        // Non-main processes return right after the debug log, so init, like the other guarded
        // calls, takes effect in the main process only.
        if (!ProcessHelper.isMainProcess()) {
            return;
        }
        PushLog.info("current proc is " + ProcessHelper.getProcessName(context));

        // Only an Application context starts the push service; any other Context is ignored
        // without a log or error.
        if (context instanceof Application) {
            PushManager.getPushService().init((Application) context);
        }
    }

    public void register(Context context, PushReceiver pushReceiver) {
        if (PatchProxy.proxy(new Object[]{context, pushReceiver}, this, changeQuickRedirect, false, 25076, new Class[]{Context.class, PushReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        PushLog.debug("PushProvider register");
        if (!ProcessHelper.isMainProcess()) {
            return;
        }
        // The receiver is stored on PushManager.getInstance(), not on the push service that the
        // other methods call.
        PushManager.getInstance().setReceiver(pushReceiver);
    }

    @Override
    public void onRequestPermissionSuccess(String... targetRestrictedPlatform) {
        if (PatchProxy.proxy(new Object[]{targetRestrictedPlatform}, this, changeQuickRedirect, false, 25077, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        PushLog.debug("PushProvider onRequestPermissionSuccess");
        if (!ProcessHelper.isMainProcess()) {
            return;
        }
        // Passes the platform names through unchanged, including an empty array when called with
        // no arguments.
        PushManager.getPushService().onRequestPermissionSuccess(targetRestrictedPlatform);
    }

    @Override
    public void setAlias(String alias) {
        if (PatchProxy.proxy(new Object[]{alias}, this, changeQuickRedirect, false, 25078, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PushLog.debug("PushProvider setAlias = " + alias);
        if (!ProcessHelper.isMainProcess()) {
            return;
        }
        PushManager.getPushService().setAlias(alias);
    }

    @Override
    public void delAlias(String alias) {
        if (PatchProxy.proxy(new Object[]{alias}, this, changeQuickRedirect, false, 25079, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PushLog.debug("PushProvider delAlias = " + alias);
        if (!ProcessHelper.isMainProcess()) {
            return;
        }
        PushManager.getPushService().delAlias(alias);
    }


    @Override
    public void replaceTopic(String oldTopicSearchPattern, String newTopic) {
        if (PatchProxy.proxy(new Object[]{oldTopicSearchPattern, newTopic}, this, changeQuickRedirect, false, 25082, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        PushLog.debug("PushProvider replaceTopic: partialMatchOldTopic = " + oldTopicSearchPattern +
                "; newTopic = " + newTopic);
        if (!ProcessHelper.isMainProcess()) {
            return;
        }
        // The first argument is passed on as a pattern for the old topic; how it is matched is up
        // to the push service.
        PushManager.getPushService().replaceTopic(oldTopicSearchPattern, newTopic);
    }

    @Override
    public void cancelNotification(Context context, Redirect redirect) {
        if (PatchProxy.proxy(new Object[]{context, redirect}, this, changeQuickRedirect, false, 25087, new Class[]{Context.class, Redirect.class}, Void.TYPE).isSupported) {
            return;
        }
        // The id is recomputed only from the redirect's type, title and clawUrl, so this removes
        // whatever notification holds that id; an id with no notification showing has no effect.
        final int notifyId = PushNotifyUtils.getNotifyId(redirect);
        NotificationManagerCompat.from(context).cancel(notifyId);
    }

    @Override
    public void reportClick(Context context, Redirect redirect) {
        if (PatchProxy.proxy(new Object[]{context, redirect}, this, changeQuickRedirect, false, 25083, new Class[]{Context.class, Redirect.class}, Void.TYPE).isSupported) {
            return;
        }
        PushReportUtils.reportClick(context, redirect);
    }

    @Override
    @SuppressLint("CheckResult")
    public void refreshPushSetting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The client id update runs before the login check, so it happens whether or not a user is
        // logged in.
        BindClientIdController.getInstance().updatePushClientId();
        // Requires the LoginService route to resolve to an instance, since isLoggedIn is called on
        // the result directly.
        if (((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).isLoggedIn()) {
            // 已登录时同步服务端的消息接收设置
            PushApi.getPushAuth()
                    .subscribe(pushSettingInfo -> {
                        if (PatchProxy.proxy(new Object[]{pushSettingInfo}, null, changeQuickRedirect, true, 25089, new Class[]{PushSettingInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The server's dm value is stored as-is under the receive-message key.
                        PrefsHelper.getDefault().setInt("pref_receive_message_state", pushSettingInfo.getDm());
                    }, Throwable::printStackTrace);
            return;
        }
        // When logged out, 0 is written at once, replacing any value stored earlier from the
        // server.
        PrefsHelper.getDefault().setInt("pref_receive_message_state", 0);
    }

    @Override
    public void handleRedirect(Context context, Redirect redirect) {
        if (PatchProxy.proxy(new Object[]{context, redirect}, this, changeQuickRedirect, false, 25086, new Class[]{Context.class, Redirect.class}, Void.TYPE).isSupported) {
            return;
        }
        //点击跳转
        NotificationTracker.handleRedirect(context, redirect);
    }

    @Override
    public void clearNotifyByCategory(Context context, String category) {
        if (PatchProxy.proxy(new Object[]{context, category}, this, changeQuickRedirect, false, 25088, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each returned id is cancelled through the push service; a category with no ids gives an
        // empty set and cancels nothing.
        Set<Integer> notifyIds = NotificationTracker.takeIdsForTag(category);
        PushLog.info("PushProvider clearNotifyByCategory notifyIds = " + notifyIds);
        for (Integer notifyId : notifyIds) {
            int intValue = notifyId;
            PushManager.getPushService().cancelNotification(context, intValue);
        }
    }
}
