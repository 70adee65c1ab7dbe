/*
 * Handles a permission result for a playback card. When the request code matches and every
 * requested permission is in the granted list, it opens the record page for the captured song and
 * logs the click. The holder, request code, permissions and song are fixed at construction. A
 * denial does nothing.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.Collections;
import java.util.List;

class PlaySingCardPermissionCallback implements PermissionUtils.PermissionCallback {

    final PlaySingCardPlaybackViewHolder holder;
    final int requestCode;
    final String[] permissions;
    final PlaySingSongInfo songInfo;

    PlaySingCardPermissionCallback(PlaySingCardPlaybackViewHolder holder, int requestCode, String[] permissions, PlaySingSongInfo songInfo) {
        this.holder = holder;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.songInfo = songInfo;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Results that carry a different request code are ignored.
        if (requestCode == this.requestCode) {
            boolean allGranted = true;
            // Every requested permission must appear in perms, so granting storage without the
            // microphone blocks navigation. An empty permissions array counts as all granted.
            for (String permission : this.permissions) {
                if (!perms.contains(permission)) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // The play mode comes from the song. Config use is off and both config extras are
                // explicitly null, so the record page gets no preset configuration.
                ARouter.getInstance().build("/play/record")
                        .withInt("extra_playsing_mode", songInfo.getPlayType())
                        .withBoolean("extra_playsing_use_config", false)
                        .withString("songid", String.valueOf(songInfo.getSongid()))
                        .withString("extra_playsing_config_url", null)
                        .withSerializable("extra_playsing_config", null)
                        .withSerializable("key_from_home", "key_from_home")
                        .withString("extra_statistic_record_origin_source", "回放卡片_弹唱")
                        .navigation();
                // The reported songid is read from the holder's field when permission is granted,
                // not from the songInfo captured at construction.
                ActionNodeReport.reportClick(PageNames.getViewPagePath(holder.itemView), "回放卡片_弹唱", Collections.singletonMap("songid", holder.mPlaySingSongInfo.getSongid()));
            }
        }
    }

    /**
     * A denial neither navigates nor reports anything.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
