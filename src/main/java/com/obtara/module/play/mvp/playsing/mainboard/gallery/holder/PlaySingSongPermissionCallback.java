/*
 * After a permission request from a song card is fully granted, opens the record page with the
 * recommended work's configuration and reports the click. The song is read from the holder when
 * permission is granted, so the page uses whatever the holder holds at that moment.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;

import java.util.Collections;
import java.util.List;

class PlaySingSongPermissionCallback implements PermissionUtils.PermissionCallback {

    final PlaySingSongViewHolder holder;
    final int requestCode;
    final String[] permissions;

    PlaySingSongPermissionCallback(PlaySingSongViewHolder holder, int requestCode, String[] permissions) {
        this.holder = holder;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the request code this callback was built with is handled.
        if (requestCode == this.requestCode) {
            boolean allGranted = true;
            // All requested permissions must be in the granted list before navigating.
            for (String permission : this.permissions) {
                if (!perms.contains(permission)) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // Config use is on and the config URL comes from the recommended work, which must
                // be non-null or getConfig throws. The origin source is the view's page path plus
                // a button suffix.
                ARouter.getInstance().build("/play/record")
                        .withBoolean("extra_playsing_use_config", true)
                        .withString("songid", String.valueOf(holder.mPlaySingSongInfo.getSongid()))
                        .withString("extra_playsing_config_url", holder.mPlaySingSongInfo.getRecommendWork().getConfig())
                        .withSerializable("key_from_home", "key_from_home")
                        .withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(holder.itemView) +  "_弹唱按钮")
                        .navigation();
                ActionNodeReport.reportClick(PageNames.getViewPagePath(holder.itemView), "弹唱卡片_弹唱", Collections.singletonMap("songid", holder.mPlaySingSongInfo.getSongid()));
            }
        }
    }

    /**
     * Nothing happens on denial.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
