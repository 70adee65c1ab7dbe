/*
 * Handles the result of a record-permission request for a play-sing item. When the request code
 * matches and all required permissions were granted, it opens the "/play/record" route with the
 * config flag, song id, config URL and origin source, then reports a click with the song id and
 * holder position. Other request codes and any denial leave the screen unchanged.
 */
package com.obtara.module.play.topic.adapter.holder;

import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import java.util.Map;

public class PlaySingRecordPermissionCallback implements PermissionUtils.PermissionCallback {
    /**
     * Static patch hook checked by PatchProxy at the start of onPermissionsGranted.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final TopicPlaySingViewHolder holder;
    final int requestCode;
    /**
     * Stored at construction and compared against the granted list on every result.
     */
    final String[] permissions;

    PlaySingRecordPermissionCallback(TopicPlaySingViewHolder holder, int requestCode, String[] permissions) {
        this.holder = holder;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{requestCode, perms}, this, changeQuickRedirect, false, 24338, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (requestCode == this.requestCode) {
            boolean isGranted = true;
            String[] required = permissions;
            int len = required.length;
            // All required permissions must be granted. For example, required {A, B} with granted
            // [B, A] passes, while [B] alone fails at A and stops the loop.
            for (int i = 0; i < len; ++i) {
                if (!perms.contains(required[i])) {
                    isGranted = false;
                    break;
                }
            }

            if (isGranted) {
                // The song id goes through String.valueOf so it travels as a string extra. The
                // config URL comes from the recommended work, so that work must be present here.
                ARouter.getInstance().build("/play/record").withBoolean("extra_playsing_use_config",true)
                        .withString("songid",String.valueOf(holder.mPlaySingSongInfo.getSongid()))
                        .withString("extra_playsing_config_url",holder.mPlaySingSongInfo.getRecommendWork().getConfig())
                        .withSerializable("key_from_home","key_from_home")
                        .withString("extra_statistic_record_origin_source",PageNames.getViewPagePath(holder.itemView) + "_弹唱按钮").navigation();
                // The report map takes getSongid as returned, not the string form used for the
                // route.
                Map<String, Object> map = TopicPlaySingPager.buildQueryParams();
                map.put("songid", holder.mPlaySingSongInfo.getSongid());
                map.put("line", holder.mPosition);
                ActionNodeReport.reportClick(PageNames.getViewPagePath(holder.itemView), "片段_弹唱", map);

            }

        }
    }

    /**
     * Denials are ignored: no route opens and no click is reported.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
    }
}
