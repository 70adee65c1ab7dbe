/*
 * Provides the Sina Weibo option. share() reports the click when tracking info was supplied, then
 * shares as platform 7 through the social SDK. On error 106 the base platformListener shows the
 * Weibo not-installed Snackbar before calling the caller's listener.
 */
package com.obtara.module.share.channel;

import android.app.Activity;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.obtara.common.sdk.share.callback.ShareCallback;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ObjectUtils;

public class WeiboShare extends ShareChannel {

    public WeiboShare(Activity activity, ShareParams params, ShareCallback listener, ShareInfo info) {
        super(activity, params, info);
        this.listener = listener;
        iconRes = ICON_SINA;
        name = "新浪微博";
    }

    @Override
    public void share() {
        shareToWeibo();
    }

    @Override
    public void setState(int state) {
        // ICON_SINA_ALT is the same drawable, so any state keeps the white Weibo icon.
        this.iconRes = state == 0 ? ICON_SINA : ICON_SINA_ALT;
    }

    public void shareToWeibo() {
        if (ObjectUtils.isNotNull(info)) {
            // The click is reported as 微博 rather than the display name 新浪微博.
            ActionNodeReport.reportClick(info.getEventId(), "微博", info.getExtras());
            DataStats.a(info.getStatsKey(), MapUtil.toMap("item", "微博"));
        }
        SocialManager.getInstance().selectPlatform(7).addListener(platformListener).share(activity, params);
    }
}
