/*
 * Permission gate for the song card's sing button. Once the matching request grants every required
 * permission, it opens the record page with the recommended work's config url and then reports a
 * click. Unlike the playback-card callbacks, it passes use_config true and sets no play mode
 * extra.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Collections;
import java.util.List;

public class SongCardPermissionCallback implements PermissionUtils.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PlaySingSongViewHolder holder;
    final int requestCode;
    final String[] permissions;

    SongCardPermissionCallback(PlaySingSongViewHolder holder, int requestCode, String[] permissions) {
        this.holder = holder;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 22289, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only results for the request code given at construction are handled.
        if (requestCode == this.requestCode) {
            boolean isGranted = true;
            // Order does not matter: required {A, B} with perms [B, A] keeps isGranted true, while
            // perms [B] fails at A.
            for (String needPermission : this.permissions) {
                if (!perms.contains(needPermission)) {
                    isGranted = false;
                    break;
                }
            }
            // 仅在全部权限都已授予时按推荐作品的配置跳转录制页并上报点击
            if (isGranted) {
                // Every value comes from the holder's current mPlaySingSongInfo at grant time, not
                // from values captured when the request was made.
                ARouter.getInstance()
                        .build("/play/record")
                        .withBoolean("extra_playsing_use_config", true)
                        .withString("songid", String.valueOf(holder.mPlaySingSongInfo.getSongid()))
                        .withString("extra_playsing_config_url", holder.mPlaySingSongInfo.getRecommendWork().getConfig())
                        .withSerializable("key_from_home", "key_from_home")
                        .withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(holder.itemView) + "_弹唱按钮")
                        .navigation();

                // Sent after navigation, using the same PageNames.getViewPagePath(itemView) value that forms the origin
                // source.
                ActionNodeReport.reportClick(PageNames.getViewPagePath(holder.itemView), "弹唱卡片_弹唱", Collections.singletonMap("songid", holder.mPlaySingSongInfo.getSongid()));
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
