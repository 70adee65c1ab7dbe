/*
 * Collects per-platform push registration ids and registers them with the server for the logged-in
 * user. PushReceiverImpl passes each new id to onRegisterSuccess, which stores it in the in-memory
 * map and schedules a registration five seconds later. Each call replaces any pending timer, so a
 * burst of ids leads to a single request. After the server accepts, the ids are saved as
 * "push_<platform>" preferences, the user id and time are recorded to throttle the next rebind,
 * and the alias and tag are set. Every caller reaches this state through the one static instance.
 */
package com.obtara.module.push.core;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.push.api.PushApi;

import app.process.util.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class BindClientIdController {
    /**
     * Single shared instance, so the pending timer and the id map are shared by every caller.
     */
    private static final BindClientIdController instance = new BindClientIdController();
    /**
     * Pending delayed registration, kept so that a newer id can cancel it.
     */
    private Subscription subscription;
    /**
     * Latest id per platform key as reported by the push SDK. It can be newer than the value
     * getToken reads from preferences.
     */
    private Map<String, String> tokens = new HashMap<>();

    private BindClientIdController() {
    }

    static BindClientIdController getInstance() {
        return instance;
    }

    // Rebind when the logged-in user changed or the last registration is older than a day
    private boolean needsRebind() {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        String loginUser = loginService.getUserId();

        // Example: if the stored user id matches and the last success was two hours ago, both
        // tests fail, so this returns false and the timer emits nothing.
        return !ValidationUtils.isEqual(loginUser, AppPrefs.getPrefs().getString("current_user_id", null)) ||
                System.currentTimeMillis() - AppPrefs.getPrefs().getLong("setting_getui_client_id", 0L) > 86400000;
    }

    @SuppressLint("CheckResult")
    private void registerTokens() {
        // Snapshot taken so that ids arriving while the request is in flight are neither sent nor
        // saved as part of this registration.
        Map<String, String> tokenCopy = new HashMap<>(tokens);
        DebugLog.logDebug("BindClientIdController registerTokens = " + tokenCopy);
        // Only onComplete is overridden. On error ToastErrorObserver handles it and nothing is
        // saved, so the next trigger tries again.
        PushApi.registerClient(convertVendorIds(tokenCopy)).subscribeWith(new ToastErrorObserver<Object>() {

            @Override
            public void onComplete() {
                DebugLog.logDebug("BindClientIdController registerTokens registerPush onCompleted");
                LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
                // These two entries are what needsRebind compares against on the next attempt.
                AppPrefs.getPrefs().put("current_user_id", loginService.getUserId());
                AppPrefs.getPrefs().put("setting_getui_client_id", System.currentTimeMillis());
                // Saves the snapshot, not the live map, so getToken returns exactly what the
                // server was given.
                saveTokens(tokenCopy);
                PushPlugin.getProvider().setAlias(loginService.getUserId());
                PushTagHelper.syncTag();
            }

        });
    }

    public void onRegisterSuccess(String pushPlatform, String registerId) {
        // A repeated id for the same platform returns early, so the pending timer is not
        // restarted.
        if (ValidationUtils.isEqual(registerId, tokens.get(pushPlatform))) {
            return;
        }
        tokens.put(pushPlatform, registerId);

        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // When isUserValid is true, the id is only kept in memory. It is sent later by
        // updatePushClientId or by a later onRegisterSuccess call.
        if (service.isUserValid()) {
            return;
        }

        // Cancels the earlier pending registration so that only the timer from the latest call
        // fires.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // After five seconds, on the main thread, registers only if the user is logged in, the id
        // differs from the saved one, and needsRebind agrees. These checks read state at firing
        // time, not at scheduling time.
        subscription = Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(ignore -> service.isLoggedIn())
                .filter(ignore -> !ValidationUtils.isEqual(registerId, getToken(pushPlatform)))
                .filter(ignore -> needsRebind())
                .subscribe(ignore -> registerTokens());
    }

    /**
     * Writes one preference per platform key; platforms missing from the map keep their previously
     * saved value.
     */
    private void saveTokens(Map<String, String> tokens) {
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            AppPrefs.getPrefs().put("push_" + entry.getKey(), entry.getValue());
        }
    }

    /**
     * Called on registration failure; it clears the id from memory and preferences, so
     * PushTagHelper stops counting that platform.
     */
    void removeToken(String pushPlatform) {
        tokens.remove(pushPlatform);
        AppPrefs.getPrefs().remove("push_" + pushPlatform);
    }

    /**
     * When logged in, registers whatever ids are in memory at once, with no needsRebind check.
     * When logged out, deletes the alias of the user id last stored.
     */
    void updatePushClientId() {
        DebugLog.logDebug("BindClientIdController updatePushClientId invoke");
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService.isLoggedIn()) {
            registerTokens();
        } else {
            DebugLog.logDebug("BindClientIdController updatePushClientId else delAlias!");
            String alias = AppPrefs.getPrefs().getString("current_user_id", null);
            if (!TextUtils.isEmpty(alias)) {
                PushPlugin.getProvider().delAlias(alias);
            }

            // Overwrites the stored user id that needsRebind compares on the next attempt.
            AppPrefs.getPrefs().put("current_user_id", loginService.getUserId());
        }
    }

    /**
     * Renames platform keys to server field names, e.g. {"huawei":"abc"} becomes {"hwId":"abc"}.
     * Keys that match none of the five cases are dropped.
     */
    private Map<String, String> convertVendorIds(Map<String, String> tokens) {
        Map<String, String> newTokens = new HashMap<>();
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            switch (entry.getKey()) {
                case "xiaomi":
                    newTokens.put("xmId", entry.getValue());
                    break;
                case "huawei":
                    newTokens.put("hwId", entry.getValue());
                    break;
                case "oppo":
                    newTokens.put("oppoId", entry.getValue());
                    break;
                case "vivo":
                    newTokens.put("vivoId", entry.getValue());
                    break;
                case "umeng":
                    newTokens.put("umpId", entry.getValue());
                    break;
            }
        }
        return newTokens;
    }

    String getToken(String pushPlatform) {
        // Reads the saved id, returning an empty default when none was stored, so callers test it
        // with TextUtils.isEmpty.
        return AppPrefs.getPrefs().getString("push_" + pushPlatform, "");
    }
}
