/*
 * Implements the app-wide IPushProvider service at route "/push/service". It connects app code to
 * the push manager and to this module's notification classes. Every push-manager call except the
 * one in openMessage is skipped outside the main process. initPush syncs registration ids through
 * BindClientIdController, then stores the server's dm push setting, or 0 when logged out. Redirect
 * display, tray cleanup and click reporting go to NotificationCache, NotificationIdHelper and
 * PushNotificationReporter.
 */
package com.obtara.module.push.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.module.push.api.PushApi;

import app.push.core.PushManager;
import app.push.core.PushReceiver;
import app.process.util.DebugLog;
import app.process.util.ProcessNameHelper;

import java.util.Set;

@Route(path = "/push/service")
public class PushProviderImpl implements IPushProvider {

    public void registerReceiver(Context context, PushReceiver receiver) {
        DebugLog.logWarn("PushProvider register");
        if (!ProcessNameHelper.isMainProcess()) {
            return;
        }
        PushManager.getInstance().setReceiver(receiver);
    }

    @Override
    public void handleRedirect(Context context, Redirect redirect) {
        NotificationCache.handleRedirect(context, redirect);
    }

    @Override
    public void reportRedirectClick(Context context, Redirect redirect) {
        int notifyId = NotificationIdHelper.computeNotificationId(redirect);
        // Recomputes the same id postNotification used, so the matching tray entry is removed.
        NotificationManagerCompat.from(context).cancel(notifyId);
    }

    @Override
    public void delAlias(String alis) {
        DebugLog.logWarn("PushProvider delAlias = " + alis);
        if (!ProcessNameHelper.isMainProcess()) {
            return;
        }
        PushManager.getPushApi().delAlias(alis);
    }

    @Override
    public void init(Context context) {
        DebugLog.logWarn("PushProvider init");
        // Must run before isMainProcess, which depends on the process information set up here.
        ProcessNameHelper.init(context);
        if (!ProcessNameHelper.isMainProcess()) {
            return;
        }
        DebugLog.logDebug("current proc is " + ProcessNameHelper.getProcessName());
        // The push SDK init takes an Application; other Context types are skipped without notice.
        if (context instanceof Application) {
            PushManager.getPushApi().init((Application) context);
        }
    }

    @Override
    public void setAlias(String alis) {
        DebugLog.logWarn("PushProvider setAlias = " + alis);
        if (!ProcessNameHelper.isMainProcess()) {
            return;
        }
        PushManager.getPushApi().setAlias(alis);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initPush() {
        // Runs whatever the login state; updatePushClientId branches on login itself.
        BindClientIdController.getInstance().updatePushClientId();
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService.isLoggedIn()) {
            // Errors are only printed, and the stored receive-message state keeps its previous
            // value.
            PushApi.getPushAuth().subscribe(info -> {
                        AppPrefs.getPrefs().put("pref_receive_message_state", info.getDm());
                    }
                    ,
                    Throwable::printStackTrace
            );
        } else {
            AppPrefs.getPrefs().put("pref_receive_message_state", 0);
        }
    }

    @Override
    public void openMessage(Context context, String tag) {
        // The tag's index entries are removed before clearing, so a second call for the same tag
        // clears nothing.
        Set<Integer> notifyIds = NotificationCache.removeNotifyIds(tag);
        DebugLog.logDebug("PushProvider clearNotifyByCategory notifyIds = " + notifyIds);
        for (int id : notifyIds) {
            PushManager.getPushApi().clearNotification(context, id);
        }
    }

    @Override
    public void setTags(String... tags) {
        DebugLog.logWarn("PushProvider onRequestPermissionSuccess");

        if (!ProcessNameHelper.isMainProcess()) {
            return;
        }

        PushManager.getPushApi().setTags(tags);
    }

    @Override
    public void bindAliasAndTag(String oldTopic, String newTopic) {
        DebugLog.logWarn("PushProvider replaceTopic: partialMatchOldTopic = " + oldTopic + "; newTopic = " + newTopic);

        if (!ProcessNameHelper.isMainProcess()) {
            return;
        }

        // PushTagHelper calls this with the bare "push_tag_" prefix as the old topic and the full
        // tag as the new one.
        PushManager.getPushApi().register(oldTopic, newTopic);
    }

    @Override
    public void openRedirect(Context context, Redirect redirect) {
        PushNotificationReporter.reportNotificationClick(context, redirect);
    }

}
