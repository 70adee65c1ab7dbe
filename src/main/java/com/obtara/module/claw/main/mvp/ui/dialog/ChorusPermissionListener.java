/*
 * Receives the permission result requested by ChorusInviteDialog's join button. It opens the
 * recording page in chorus mode only when the request code matches and every requested permission
 * was granted. It reads the dialog's work and inviteView fields, so the dialog must have had
 * setWork called and onCreate run.
 */
package com.obtara.module.claw.main.mvp.ui.dialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNames;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.model.ChorusModel;

import java.util.List;

public class ChorusPermissionListener implements com.jess.arms.base.PermissionUtils.PermissionCallback {
	public static ChangeQuickRedirect changeQuickRedirect;

	final ChorusInviteDialog dialog;
    final int requestCode;

    final String[] permissions;

	ChorusPermissionListener(ChorusInviteDialog dialog, int requestCode, String[] permissions) {
		this.dialog = dialog;
		this.requestCode = requestCode;
		this.permissions = permissions;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 13530, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
			return;
		}
		// Results for other request codes are ignored. The loop clears hasAll at the first
		// requested permission missing from perms, e.g. microphone granted but storage missing
		// means no navigation.
		if (requestCode == this.requestCode) {
			boolean hasAll = true;
			for (String permission : permissions) {
				if (!perms.contains(permission)) {
					hasAll = false;
					break;
				}
			}
			if (hasAll) {
                ChorusModel model = new ChorusModel(dialog.work.getUser(), dialog.work.getCaf(),
                        dialog.work.getMeta(), dialog.work.getWorkid());
				// Uses the same route and extras as the dialog's no-activity branch, so both paths
				// reach the recorder with identical arguments.
				ARouter.getInstance().build("/ktv/record")
						.withString("songid", dialog.work.getSong() == null ? "" : String.valueOf(dialog.work.getKtvSong().getSongId()))
						.withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(dialog.inviteView) + "_分享弹窗")
						.withSerializable("chorus", model).withInt("mode", 1)
						.navigation();
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> deniedPerms) {

	}
}
