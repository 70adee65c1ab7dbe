/*
 * Provides the WeChat Moments option. share() records the click when tracking info exists, then
 * shares as platform 6 through the social SDK with the base platformListener. It uses the same
 * not-installed handling as WeChat friends.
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

public class WechatMomentsShare extends ShareChannel {

    public WechatMomentsShare(Activity activity, ShareParams params, ShareCallback listener, ShareInfo info) {
        super(activity, params, info);
        this.listener = listener;
        iconRes = ICON_WECHAT_MOMENTS;
        name = "微信朋友圈";
    }

    @Override
    public void share() {
        shareToMoments();
    }

    @Override
    public void setState(int state) {
        // ICON_FRIENDS_ALT equals ICON_WECHAT_MOMENTS, so state 0 and state 1 both give the same
        // icon.
        this.iconRes = state == 0 ? ICON_WECHAT_MOMENTS : ICON_FRIENDS_ALT;
    }

    public void shareToMoments() {
        if (ObjectUtils.isNotNull(info)) {
            // The report label is the shorter 朋友圈, not the display name 微信朋友圈, so the reported
            // label differs from the sheet text.
            ActionNodeReport.reportClick(info.getEventId(), "朋友圈", info.getExtras());
            DataStats.a(info.getStatsKey(), MapUtil.toMap("item", "朋友圈"));
        }
        SocialManager.getInstance().selectPlatform(6).addListener(platformListener).share(activity, params);
    }
}
