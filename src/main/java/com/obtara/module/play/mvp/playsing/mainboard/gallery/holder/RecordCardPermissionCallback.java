/*
 * Applies the same permission gate for the playback card. When the matching request grants every
 * required permission, it opens the record page in the song's own play mode with no config and
 * tags the origin as the playback card. It then reports a click on the card's page path.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Collections;
import java.util.List;

public class RecordCardPermissionCallback implements PermissionUtils.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PlaySingCardPlaybackViewHolder holder;
    /**
     * Compared with the requestCode argument of onPermissionsGranted, and results with a different
     * code do nothing.
     */
    final int requestCode;
    final String[] permissions;
    final PlaySingSongInfo songInfo;

    RecordCardPermissionCallback(PlaySingCardPlaybackViewHolder holder, int requestCode, String[] permissions, PlaySingSongInfo songInfo) {
        this.holder = holder;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.songInfo = songInfo;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 22245, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (requestCode == this.requestCode) {
            boolean isGranted = true;
            // A single missing required permission stops the loop and blocks both navigation and
            // reporting, while an empty permissions array passes.
            for (String needPermission : this.permissions) {
                if (!perms.contains(needPermission)) {
                    isGranted = false;
                    break;
                }
            }
            // 仅在全部权限都已授予时跳转录制页并上报点击
            if (isGranted) {
                ARouter.getInstance()
                        .build("/play/record")
                        .withInt("extra_playsing_mode", songInfo.getPlayType())
                        .withBoolean("extra_playsing_use_config", false)
                        .withString("songid", String.valueOf(songInfo.getSongid()))
                        .withString("extra_playsing_config_url", null)
                        .withSerializable("extra_playsing_config", null)
                        .withSerializable("key_from_home", "key_from_home")
                        .withString("extra_statistic_record_origin_source", "回放卡片_弹唱")
                        .navigation();

                // The reported song id is read from the holder's current mPlaySingSongInfo, while
                // the route's song id comes from the songInfo captured at construction.
                ActionNodeReport.reportClick(PageNames.getViewPagePath(holder.itemView), "回放卡片_弹唱", Collections.singletonMap("songid", holder.mPlaySingSongInfo.getSongid()));
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
