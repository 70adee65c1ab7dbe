/*
 * Reads the clipboard, extracts a room password with a regular expression stored in app
 * preferences, and asks the live room API which room that password belongs to. A result clears the
 * clipboard and routes to the room URL with its session id, or shows a failure snackbar if the
 * room is closed. The one shared instance remembers a password given to setLastPassword, and a
 * clipboard holding that same password is cleared without any request.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.ClawInviteInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

public class ClipboardPasswordChecker {
    private String lastPassword;

    /**
     * Returns the first match of the configured pattern, trimmed, or null when the pattern is
     * blank, the input is empty or nothing matches. The pattern is read and compiled on every
     * call. Example: with a six-digit pattern, 'code 123456 go' yields '123456'.
     */
    private String extractPassword(String str) {
        // 读取房间抽取密码的配置
        String pattern = AppPrefs.getPrefs().getString("config_live_room_password_regular_expression", null);
        if (StringUtils.isBlank(pattern)) {
            return null;
        }

        Pattern p = Pattern.compile(pattern);
        if(!TextUtils.isEmpty(str)) {
            Matcher m = p.matcher(str);
            if (m.find()) {
                return m.group().trim();
            }
        }
        return null;
    }

    /**
     * The whole check is posted to the main thread, so it runs after the caller returns; source
     * only appears in log messages.
     */
    public void checkClipboard(Activity activity, String source) {
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isClipboardEmpty(activity)) {
                    return;
                }

                String clipboardContent = StringUtils.getClipboardText(activity);
                if (StringUtils.isBlank(clipboardContent)) {
                    return;
                }
                String password = extractPassword(clipboardContent);
                CLog.d("claw_test", source + " password content = " + password);
                if (StringUtils.isBlank(password)) {
                    return;
                }
                // 相同密码，则不需要再次提交
                if (password.equals(lastPassword)) {
                    CLog.d("claw_test", source + " clear clipboard");
                    StringUtils.clearClipboard(activity);
                    return;
                }

                // No schedulers are set here, and onError and onCompleted are empty, so a failed
                // lookup leaves the clipboard as it was.
                ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                        .getShareInfoByPasswordId(password)
                        .subscribe(new Subscriber<ClawInviteInfo>() {
                            @Override
                            public void onNext(ClawInviteInfo info) {
                                // If the clipboard was emptied while the request was pending, the
                                // result is dropped; because a handled result clears the clipboard
                                // just below, only the first of two overlapping checks goes on.
                                if (StringUtils.isClipboardEmpty(activity)) {
                                    CLog.d("claw_test",source + " 进入房间失败，因为已经进入了");
                                    return;
                                }
                                // Cleared before the closed-room and URL checks, so even a result
                                // that leads nowhere uses up the copied password.
                                StringUtils.clearClipboard(activity);

                                if (info.isRoomClose()) {
                                    SnackbarUtils.showFailure(activity, "房间已关闭");
                                    return;
                                }

                                if (StringUtils.isBlank(info.getUrl())) {
                                    return;
                                }

                                Uri uri = Uri.parse(info.getUrl());
                                if (ValidationUtils.isNull(uri)) {
                                    return;
                                }

                                // A missing or non-numeric sessionid makes parseInt throw, which
                                // the catch turns into a stack trace with no navigation.
                                String liveSessionId = uri.getQueryParameter("sessionid");
                                try {
                                    ARouter.getInstance().build(uri).withInt("sessionid", Integer.parseInt(liveSessionId)).navigation();
                                    CLog.d("claw_test", source + " verifyShareMsg success");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });

            }
        });
    }

    /**
     * Stored after the same extraction, so it compares directly with extracted passwords; it is
     * null when nothing matches.
     */
    public void setLastPassword(String password) {
        this.lastPassword = extractPassword(password);
    }

    public static ClipboardPasswordChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 单例实现.
     */
    private static final class InstanceHolder {
        private static final ClipboardPasswordChecker INSTANCE = new ClipboardPasswordChecker();
    }
}
