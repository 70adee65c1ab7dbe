/*
 * Opens the record page once a permission request has granted everything it asked for under the
 * expected request code. The play mode comes from the user work and the song id from the song
 * info, both captured at construction.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.PermissionUtils;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaySingUserWork;

import java.util.List;

class PlaySingRecordPermissionCallback implements PermissionUtils.PermissionCallback {

    final int requestCode;
    final String[] permissions;
    final PlaySingUserWork work;
    final PlaySingSongInfo songInfo;

    PlaySingRecordPermissionCallback(PlaySingCardMagicPlaybackViewHolder holder, int requestCode, String[] permissions, PlaySingUserWork work, PlaySingSongInfo songInfo) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.work = work;
        this.songInfo = songInfo;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A different request code means the result belongs to another request, so it is ignored.
        if (requestCode == this.requestCode) {
            boolean allGranted = true;
            // Navigation needs every requested permission in perms; a single missing one leaves
            // allGranted false.
            for (String permission : this.permissions) {
                if (!perms.contains(permission)) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // Unlike the card callback, this navigation sends no origin-source extra and
                // reports no click.
                ARouter.getInstance().build("/play/record")
                        .withInt("extra_playsing_mode", work.getPlayType())
                        .withBoolean("extra_playsing_use_config", false)
                        .withString("songid", String.valueOf(songInfo.getSongid()))
                        .withString("extra_playsing_config_url", null)
                        .withSerializable("extra_playsing_config", null)
                        .withSerializable("key_from_home", "key_from_home")
                        .navigation();
            }
        }
    }

    /**
     * Denied results are dropped with no feedback.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
