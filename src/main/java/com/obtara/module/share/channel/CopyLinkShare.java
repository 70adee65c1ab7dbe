/*
 * Provides the copy-link option in the share sheet. Tapping it records a click when tracking info
 * exists, puts the share params' copy text on the clipboard and confirms with a Snackbar. It never
 * goes through the social SDK, so the base platformListener plays no part here.
 */
package com.obtara.module.share.channel;

import android.app.Activity;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.share.R;

public class CopyLinkShare extends ShareChannel {
    public CopyLinkShare(Activity activity, ShareParams params, ShareInfo info) {
        super(activity, params, info);
        iconRes = ICON_COPY_LINK;
        name = "复制链接";
    }

    @Override
    public void share() {
        copyLink();
    }

    @Override
    public void setState(int state) {
        // State 0 picks the white icon and any other value picks the black one; for example, state
        // 1 gives ICON_COPY_LINK_ALT.
        this.iconRes = state == 0 ? ICON_COPY_LINK : ICON_COPY_LINK_ALT;
    }

    public void copyLink() {
        if (ObjectUtils.isNotNull(info)) {
            ActionNodeReport.reportClick(info.getEventId(), "复制链接", info.getExtras());
            DataStats.a(info.getStatsKey(), MapUtil.toMap("item", "复制链接"));
        }
        // The copy runs whether or not info is null, because only the tracking depends on it.
        StringUtils.copyToClipboard(params.getCopyText(), activity);
        SnackbarUtils.show(AppManager.f().c(), activity.getString(R.string.share_action_copy_link));
    }
}
