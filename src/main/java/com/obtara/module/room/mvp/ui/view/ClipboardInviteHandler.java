/*
 * Watches the clipboard for a room invite password and opens the matching live room.
 * checkClipboardInvite reads the clipboard on a background thread, pulls a password out with
 * parsePassword, and asks LiveRoomAPI for the share info behind it. When info arrives, the
 * clipboard is cleared and the user is routed through ARouter to the room URL it carries, unless
 * the room is closed or the user is hosting another room. savePassword fills lastPassword, the one
 * piece of shared state, so that a password equal to it is only cleared and never looked up. A
 * single instance is shared through getInstance.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.ClawInviteInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

public class ClipboardInviteHandler {
	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by savePassword and read from the background task; null when the saved text had no
     * match, and since password is never null at the comparison, null then matches nothing.
     */
    private String lastPassword;
    /**
     * Resolved through ARouter once, when the single instance is built.
     */
    private LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    /**
     * Returns the first substring matching the pattern stored in preferences, trimmed, or null
     * when no pattern is stored, the content is empty or nothing matches.
     */
    private String parsePassword(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 27331, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String str = PrefsHelper.getDefault().getString("config_live_room_password_regular_expression", null);
        if (StringUtils2.isBlank(str)) {
            return null;
        }
        // The pattern is read and compiled on every call, so a changed preference takes effect at
        // the next check.
        Pattern pattern = Pattern.compile(str);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Matcher matcher = pattern.matcher(content);
        // find() scans anywhere in the text, so with a pattern like \d+ the text "code 1234 now"
        // yields "1234".
        if (matcher.find()) {
            return matcher.group().trim();
        }
        return null;
    }

    /**
     * The caller name in from only tags the log lines; the work runs asynchronously and the method
     * returns at once.
     */
    public void checkClipboardInvite(Activity activity, String from) {
        if (PatchProxy.proxy(new Object[]{activity, from}, this, changeQuickRedirect, false, 27330, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27335, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!StringUtils2.isClipboardEmpty(activity)) {
                    String value = StringUtils2.getClipboardText(activity);
                    if (StringUtils2.isBlank(value)) {
                        return;
                    }
                    String password = parsePassword(value);
                    CLog.d("claw_test", from + " password content = " + password);
                    if (StringUtils2.isBlank(password)) {
                        return;
                    }
                    // A password equal to the saved one is cleared from the clipboard without any
                    // request.
                    if (password.equals(lastPassword)) {
                        CLog.d("claw_test", from + " clear clipboard");
                        StringUtils2.clearClipboard(activity);
                    } else {
                        // Errors and completion are ignored, so on a failed lookup the clipboard
                        // keeps its text and a later check tries again.
                        ServiceLocator.getInstance().getService(LiveRoomAPI.class).getShareInfoByPasswordId(password).subscribe(new Subscriber() {
							public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(Object clawInviteInfo) {
                                if (PatchProxy.proxy(new Object[]{clawInviteInfo}, this, changeQuickRedirect, false, 27337, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                handleInviteInfo((ClawInviteInfo) clawInviteInfo);
                            }

                            public void handleInviteInfo(ClawInviteInfo info) {
                                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 27336, new Class[]{ClawInviteInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The clipboard is cleared once an invite is handled, so if it is
                                // already empty another check got here first, and this one stops
                                // so the room is not opened twice.
                                if (StringUtils2.isClipboardEmpty(activity)) {
                                    CLog.d("claw_test", from + " 进入房间失败，因为已经进入了");
                                    return;
                                }
                                // Cleared before the closed-room check, so a closed-room invite is
                                // also consumed and shows its toast only once.
                                StringUtils2.clearClipboard(activity);
                                if (info.isRoomClose()) {
                                    ToastUtils.showToast(activity, "房间已关闭");
                                    return;
                                }

								String url = info.getUrl();
								// With a blank URL nothing happens beyond clearing the clipboard.
								if (!StringUtils2.isBlank(url)) {
                                    Uri data = Uri.parse(info.getUrl());
                                    if (CommonUtils.isNull(data)) {
                                        return;
                                    }
                                    // Null if the URL has no sessionid parameter; parseInt then
                                    // throws below, the catch logs it, and no navigation happens.
                                    String sessionid = data.getQueryParameter("sessionid");
                                    try {
                                        // The block applies only while the small room window is
                                        // showing and both user and room info are present.
                                        if (RoomState.getInstance().isSmallWindowShowing() && !CommonUtils.isNull(RoomState.getInstance().getUserInfo()) && !CommonUtils.isNull(RoomState.getInstance().getRoomInfo())) {
                                            // Blocks only when the logged-in user owns the current
                                            // room and the invite URL does not contain the current
                                            // session id as a substring.
                                            if (loginService.getUserId().equals(RoomState.getInstance().getUserInfo().getUserid()) && !info.getUrl().contains(String.valueOf(RoomState.getInstance().getRoomInfo().getSessionId()))) {
                                                ToastUtils.showToast("你正在自己创建的房间中，无法进入其它房间");
                                                return;
                                            }
                                        }
                                        // The route comes from the invite URL itself, with the
                                        // session id passed as an int extra.
                                        ARouter.getInstance().build(data).withInt("sessionid", Integer.parseInt(sessionid)).navigation();
                                        CLog.d("claw_test", from + " verifyShareMsg success");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Passing the text that holds the user's own share password makes later clipboard checks skip
     * it.
     */
    public void savePassword(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 27332, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        lastPassword = parsePassword(value);
    }

    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first getInstance call.
     */
    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final ClipboardInviteHandler instance = new ClipboardInviteHandler();
    }

    public static ClipboardInviteHandler getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 27333, new Class[]{}, ClipboardInviteHandler.class);
        if (proxyResult.isSupported) {
            return (ClipboardInviteHandler) proxyResult.result;
        }
        return SingletonHolder.instance;
    }
}
