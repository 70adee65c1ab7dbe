/*
 * Provides the WeChat friend option. share() logs the click when tracking info is present, then
 * shares through the social SDK as platform 5 with the base platformListener attached. A missing
 * WeChat app therefore produces the not-installed Snackbar before the caller's listener is told.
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

public class WechatFriendShare extends ShareChannel {

    public WechatFriendShare(Activity activity, ShareParams params, ShareCallback listener, ShareInfo info) {
        super(activity, params, info);
        this.listener = listener;
        iconRes = ICON_WECHAT;
        name = "微信好友";
    }

    @Override
    public void share() {
        shareToWechatFriend();
    }

    /**
     * This channel has no alternate icon, so state is ignored.
     */
    @Override
    public void setState(int state) {

    }

    public void shareToWechatFriend() {
        if (ObjectUtils.isNotNull(info)) {
            ActionNodeReport.reportClick(info.getEventId(), "微信好友", info.getExtras());
            DataStats.a(info.getStatsKey(), MapUtil.toMap("item", "微信好友"));
        }
        SocialManager.getInstance().selectPlatform(5).addListener(platformListener).share(activity, params);
    }
}
