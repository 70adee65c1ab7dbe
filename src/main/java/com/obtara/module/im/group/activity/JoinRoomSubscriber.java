/*
 * Subscriber for the closeRoom request made by OpenAudioRoomCheckListener. Success marks the room
 * status 2, and a VolleyError that passes the message check below does the same. After success or
 * any VolleyError, if RoomService's room activity is in AppManager's activity stack, the group
 * manager returns RESULT_OK and finishes. roomService is looked up through ARouter when the
 * subscriber is made.
 */
package com.obtara.module.im.group.activity;

import android.app.Activity;

import com.android.volley.error.VolleyError;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.room.service.RoomService;

import com.alibaba.android.arouter.launcher.ARouter;

public class JoinRoomSubscriber extends ToastingSubscriber<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    final OpenAudioRoomCheckListener listener;

    /**
     * Resolved by ARouter path at construction and may be null, which both handlers check before
     * calling getRoomClass.
     */
    RoomService roomService = (RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation();

    JoinRoomSubscriber(OpenAudioRoomCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16047, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onError(e);
        // Only VolleyErrors get more than the default handling; other errors leave the room status
        // and the screen as they are.
        if (e instanceof VolleyError) {
            if ("".equals(com.android.volley.error.ErrorMessages.getErrorMessage(ArmsUtils.getContext(), (VolleyError) e))) {
                listener.groupDetailBean.getRoomInfo().setStatus(2);
            }
            if (roomService == null) {
                return;
            }
            if (AppManager.getAppManager().findActivity(roomService.getRoomClass()) != null) {
                listener.activity.setResult(Activity.RESULT_OK);
                listener.activity.finish();
            }
        }
    }

    @Override
    public void onNext(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 16046, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNext(object);
        // The status is set before the room-activity check, so it changes even when roomService is
        // null.
        listener.groupDetailBean.getRoomInfo().setStatus(2);
        if (roomService == null) {
            return;
        }
        if (AppManager.getAppManager().findActivity(roomService.getRoomClass()) != null) {
            listener.activity.setResult(Activity.RESULT_OK);
            listener.activity.finish();
        }
    }
}
