/*
 * Waits for a permission result and, if the matching request granted every required permission,
 * routes to the record page for the given song in the user work's play mode, without a config.
 * Only onPermissionsGranted acts on the result.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.jess.arms.base.PermissionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaySingUserWork;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class PlayRecordPermissionCallback implements PermissionUtils.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared against the requestCode passed to onPermissionsGranted, so results carrying any
     * other code are ignored.
     */
    final int requestCode;
    final String[] permissions;
    final PlaySingUserWork userWork;
    final PlaySingSongInfo songInfo;

    PlayRecordPermissionCallback(PlaySingCardMagicPlaybackViewHolder holder, int requestCode, String[] permissions, PlaySingUserWork userWork, PlaySingSongInfo songInfo) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.userWork = userWork;
        this.songInfo = songInfo;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 22231, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (requestCode == this.requestCode) {
            boolean isGranted = true;
            // Every required permission must appear in perms. For example, required {A, B} with
            // perms [A] sets isGranted to false at B, while an empty permissions array leaves
            // isGranted true.
            for (String needPermission : this.permissions) {
                if (!perms.contains(needPermission)) {
                    isGranted = false;
                    break;
                }
            }
            // 仅在全部权限都已授予时跳转录制页
            if (isGranted) {
                // The config url and config are passed as explicit nulls with use_config false, so
                // the record page gets the play mode, the song id as a string and the
                // key_from_home marker.
                ARouter.getInstance()
                        .build("/play/record")
                        .withInt("extra_playsing_mode", userWork.getPlayType())
                        .withBoolean("extra_playsing_use_config", false)
                        .withString("songid", String.valueOf(songInfo.getSongid()))
                        .withString("extra_playsing_config_url", null)
                        .withSerializable("extra_playsing_config", null)
                        .withSerializable("key_from_home", "key_from_home")
                        .navigation();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
