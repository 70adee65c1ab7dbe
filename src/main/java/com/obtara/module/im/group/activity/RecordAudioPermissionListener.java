/*
 * Permission callback for the RECORD_AUDIO request from OpenAudioRoomCheckListener. A grant asks
 * the activity's CreateRoomDialogPresenter to create a room for the listener's group, and a denial
 * shows the record-audio-denied alert. Both read the activity and the group through the
 * OpenAudioRoomCheckListener it was built with.
 */
package com.obtara.module.im.group.activity;

import com.jess.arms.base.PermissionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.im.R;

import java.util.List;

public class RecordAudioPermissionListener implements PermissionUtils.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final OpenAudioRoomCheckListener listener;

    RecordAudioPermissionListener(OpenAudioRoomCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 16044, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // createRoomDialogPresenter is assigned in initView, so this assumes the activity has been
        // set up; the room is made for the group id held by the listener.
        listener.activity.createRoomDialogPresenter.createRoom(listener.activity, listener.group.getGroupId());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 16045, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.showAlert(listener.activity, ResourceUtils.getString(R.string.room_permission_record_audio_denied), "");
    }
}
