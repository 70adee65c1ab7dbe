/*
 * Reacts to the group manager's audio-room switch, and every change reports a click with the group
 * id. Turning it on with no room yet, meaning null room info or a room group id of 0, asks for
 * RECORD_AUDIO under request code 2 and leaves room creation to RecordAudioPermissionListener;
 * turning it on for a closed room with a URL marks status 1 and opens that URL through ARouter.
 * Turning it off for an open room calls closeRoom, with DisableRoomButtonAction and
 * EnableRoomButtonAction keeping the switch disabled until the request ends and JoinRoomSubscriber
 * handling the reply.
 */
package com.obtara.module.im.group.activity;

import android.Manifest;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.service.base.GroupBase;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupDetailBean;

import com.alibaba.android.arouter.launcher.ARouter;

public class OpenAudioRoomCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private so the helper actions, subscriber and permission callback in this package
     * can reach the activity's switch and presenter, the room info and the group id.
     */
    final GroupManagerActivity activity;
    final GroupDetailBean groupDetailBean;
    final GroupBase group;

    OpenAudioRoomCheckListener(GroupManagerActivity activity, GroupDetailBean groupDetailBean, GroupBase groupBase) {
        this.activity = activity;
        this.groupDetailBean = groupDetailBean;
        this.group = groupBase;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16043, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        ActionNodeReport.reportClick("", "开启语音房间", MapUtil.toMap("familyid", groupDetailBean.getGroup().getGroupId()));
        if (isChecked) {
            // No room exists yet, so creation starts with the record-audio permission request.
            if (groupDetailBean.getRoomInfo() == null || groupDetailBean.getRoomInfo().getGroupId() == 0) {
                String[] perms = new String[]{
                        Manifest.permission.RECORD_AUDIO};
                PermissionUtil.makeSurePermissions(activity, 2, perms, "",
                        "乐乐需要获取录音权限，以保证创建房间后可以上麦通话。",
                        new RecordAudioPermissionListener(this));
            } else if (!groupDetailBean.getRoomInfo().roomOpen() && !TextUtils.isEmpty(groupDetailBean.getRoomInfo().getRoomUrl())) {
                groupDetailBean.getRoomInfo().setStatus(1);
                ARouter.getInstance().build(Uri.parse(groupDetailBean.getRoomInfo().getRoomUrl())).navigation(activity);
            }
        } else if (groupDetailBean.getRoomInfo() != null && groupDetailBean.getRoomInfo().roomOpen()) {
            ServiceLocator.getInstance().getService(ImApi.class)
                    .closeRoom(groupDetailBean.getRoomInfo().getSessionid())
                    .doOnSubscribe(new DisableRoomButtonAction(this))
                    .doAfterTerminate(new EnableRoomButtonAction(this))
                    .subscribe(new JoinRoomSubscriber(this));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
