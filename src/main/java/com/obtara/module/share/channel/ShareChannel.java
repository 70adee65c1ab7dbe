/*
 * Base for the share sheet's channels. Each subclass fills name and iconRes, and its share()
 * reports the click and then asks the social SDK to share, passing platformListener as the SDK
 * callback. platformListener wraps the optional caller listener held in the listener field: it
 * forwards every event, adds a Snackbar on success when no caller listener exists, and shows
 * not-installed or version warnings on errors. ShareInfo carries the optional tracking event id,
 * extras and stats key used for click reports.
 */
package com.obtara.module.share.channel;

import android.app.Activity;

import com.jess.arms.integration.AppManager;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.share.callback.ShareCallback;
import com.obtara.common.sdk.share.session.SocialSession;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.share.R;

import java.util.Map;

public abstract class ShareChannel {
    protected Activity activity;
    protected ShareParams params;
    protected ShareInfo info;
    /**
     * The base constructor does not set this. Subclasses assign it after super(), which works
     * because platformListener reads the field only when a callback fires.
     */
    protected ShareCallback listener;
    /**
     * Per-channel adapter handed to the SDK. Each callback checks listener for null, so channels
     * created without a caller listener can still share.
     */
    protected ShareCallback platformListener = new ShareCallback() {
        @Override
        public void onStart(SocialSession socialSession, int taskId) {
            if (ObjectUtils.isNotNull(listener)) {
                listener.onStart(socialSession, taskId);
            }
        }

        // A caller listener replaces the default success Snackbar rather than adding to it.
        @Override
        public void onSuccess(SocialSession socialSession, int taskId, Object extra) {
            if (ObjectUtils.isNotNull(listener)) {
                listener.onSuccess(socialSession, taskId, extra);
            } else {
                SnackbarUtils.show(AppManager.f().d(), R.string.share_success);
            }
        }

        // Warnings are shown before forwarding, whether or not a caller listener exists. For
        // example, taskId 106 on platform 6 shows the WeChat not-installed message and then calls
        // listener.onError. Platforms without a branch here, and any other task id, show nothing.
        @Override
        public void onError(SocialSession socialSession, int taskId, Throwable throwable) {
            // 106: target app not installed; 107: target app version not supported
            if (taskId == 106) {
                // platforms: 1/2 QQ, 5/6 WeChat, 7 Sina Weibo
                if (socialSession.getPlatform() == 7) {
                    SnackbarUtils.show(AppManager.f().c(), R.string.share_sina_not_install);
                } else if (socialSession.getPlatform() == 5 || socialSession.getPlatform() == 6) {
                    SnackbarUtils.show(AppManager.f().c(), R.string.share_wechat_not_install);
                } else if (socialSession.getPlatform() == 1 || socialSession.getPlatform() == 2) {
                    SnackbarUtils.show(AppManager.f().c(), R.string.share_qq_not_install);
                }
            } else if (taskId == 107) {
                // platform 8: Douyin
                if (socialSession.getPlatform() == 8) {
                    SnackbarUtils.showWarning(AppManager.f().c(), "抖音版本不支持，请升级到最新版本");
                }
            }
            if (ObjectUtils.isNotNull(listener)) {
                listener.onError(socialSession, taskId, throwable);
            }
        }

        @Override
        public void onCancel(SocialSession socialSession, int taskId) {
            if (ObjectUtils.isNotNull(listener)) {
                listener.onCancel(socialSession, taskId);
            }
        }
    };

    public static final int ICON_QQ = R.drawable.share_qq_white_icon;
    public static final int ICON_QZONE = R.drawable.share_qqzone_white_icon;
    public static final int ICON_WECHAT = R.drawable.share_wx_white_icon;
    public static final int ICON_WECHAT_MOMENTS = R.drawable.share_friends_white_icon;
    /**
     * These are aliases of the base icons, so setState on Moments and Weibo leaves the icon
     * unchanged for every state.
     */
    public static final int ICON_FRIENDS_ALT = ICON_WECHAT_MOMENTS;
    public static final int ICON_SINA = R.drawable.share_sina_white_icon;
    public static final int ICON_SINA_ALT = ICON_SINA;
    public static final int ICON_COPY_LINK = R.drawable.share_copy_web_link_white_icon;
    public static final int ICON_COPY_LINK_ALT = R.drawable.share_copy_web_link_black_icon;
    public static final int ICON_DOUYIN = R.drawable.share_douyin_white_icon;

    public static final int ICON_KUAISHOU = R.drawable.share_kuaishou_white_icon;

    public static final int ICON_LOCAL = R.drawable.share_local_white_icon;

    public String name;
    public int iconRes;
    public boolean showTitle;
    public String summary;


    public ShareChannel(Activity activity, ShareParams params, ShareInfo info) {
        this.activity = activity;
        this.params = params;
        this.info = info;
    }

    public abstract void share();

    public abstract void setState(int state);

    /**
     * Tracking data for click reports. Each channel here skips reporting when this object is null,
     * so supplying it is optional.
     */
    public static class ShareInfo {
        private String eventId;
        private Map extras;
        private String statsKey;

        public ShareInfo(String eventId, Map extras, String statsKey) {
            this.eventId = eventId;
            this.extras = extras;
            this.statsKey = statsKey;
        }

        public Map getExtras() {
            return extras;
        }

        public String getEventId() {
            return eventId;
        }

        public String getStatsKey() {
            return statsKey;
        }
    }
}
