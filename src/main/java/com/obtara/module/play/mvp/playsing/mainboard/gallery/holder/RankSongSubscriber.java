/*
 * Handles a song loaded from a rank list item. If the user is logged in and the tap is not a fast
 * repeat, it asks for microphone and storage permissions. Once all three are granted, it opens the
 * record page in the rank adapter's play mode. Load errors also show a failure snackbar on top of
 * the base class handling.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.Manifest;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.List;

class RankSongSubscriber extends ErrorToastSubscriber<PlaySingSongInfo> {

    final PlaySingRankViewHolder.SongRankAdapter.SongViewHolder rankItem;
    final View itemView;

    RankSongSubscriber(PlaySingRankViewHolder.SongRankAdapter.SongViewHolder rankItem, View itemView) {
        this.rankItem = rankItem;
        this.itemView = itemView;
    }

    @Override
    public void onNext(final PlaySingSongInfo songInfo) {
        // The base onNext runs before any check, so it sees every emission, even when the user is
        // logged out.
        super.onNext(songInfo);
        // 判断是否登录
        if (!((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).isLoggedIn()) {
            return;
        }

        // When DeviceInfo reports a fast click within 550 ms, the emission is dropped before any
        // permission prompt.
        if (DeviceInfo.isFastClickWithin(550L)) {
            return;
        }
        // 动态权限检测
        final String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The request is made on the activity AppManager reports as current, with request code
        // 100, which the callback checks below.
        PermissionUtil.makeSurePermissions(AppManager.getInstance().getCurrentActivity(), 100, permissions, "权限说明",
            "示例应用需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {

            @Override
            public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                if (requestCode == 100) {
                    boolean allGranted = true;
                    // The permissions array is captured from the enclosing method, and all three
                    // entries must appear in perms.
                    for (String permission : permissions) {
                        if (!perms.contains(permission)) {
                            allGranted = false;
                            break;
                        }
                    }

                    if (allGranted) {
                        // The play mode comes from the rank adapter, and the origin source is sent
                        // as an empty string.
                        ARouter.getInstance().build("/play/record")
                                .withInt("extra_playsing_mode", rankItem.adapter.playType)
                                .withBoolean("extra_playsing_use_config", false)
                                .withString("songid", String.valueOf(songInfo.getSongid()))
                                .withString("extra_playsing_config_url", null)
                                .withSerializable("extra_playsing_config", null)
                                .withSerializable("key_from_home", "key_from_home")
                                .withString("extra_statistic_record_origin_source", "")
                                .navigation();
                    }
                }
            }

            // A denial ends the flow without feedback.
            @Override
            public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            }
        });
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // Any error, whatever its cause, also shows a snackbar saying the work is offline.
        SnackbarUtils.showFailure("该作品已下线");
    }
}
