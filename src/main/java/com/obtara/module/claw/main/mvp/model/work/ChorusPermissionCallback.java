/*
 * Handles the result of the invitation dialog's permission request. Once every requested
 * permission is granted for the matching request code, it opens the recording page in chorus mode
 * for the dialog's work. A denial does nothing.
 */
package com.obtara.module.claw.main.mvp.model.work;

import com.jess.arms.base.PermissionUtils;
import com.obtara.common.res.model.ChorusModel;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

class ChorusPermissionCallback implements PermissionUtils.PermissionCallback {
    final InvitationFriendDialog dialog;
    final int requestCode;
    final String[] permissions;
    ChorusPermissionCallback(InvitationFriendDialog dialog, int requestCode, String[] permissions) {
        this.dialog = dialog;
        this.requestCode= requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == this.requestCode) {
            // Every requested permission must appear in the granted list. With three requested and
            // only RECORD_AUDIO granted, the loop stops at the second and nothing opens.
            boolean hasAllPermissions = true;
            for (int i = 0; i < permissions.length; i++) {
                if (!perms.contains(permissions[i])) {
                    hasAllPermissions = false;
                    break;
                }
            }
            if (hasAllPermissions) {
                ChorusModel chorus = new ChorusModel(dialog.workInfo.getUser(), dialog.workInfo.getCaf(), dialog.workInfo.getMeta(), dialog.workInfo.getWorkid());
                // songid is empty when the work has no song; otherwise it comes from the work's
                // KTV song id.
                ARouter.getInstance().build("/ktv/record")
                        .withString("songid", dialog.workInfo.getSong() == null ? "" : String.valueOf(dialog.workInfo.getKtvSong().getSongId()))
                        .withString("extra_statistic_record_origin_source", com.jess.arms.base.page.PageNames.getViewPagePath(dialog.rootView) + "_分享弹窗")
                        .withSerializable("chorus", chorus)
                        .withInt("mode", 1)
                        .navigation();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPerms) {

    }
}
