/*
 * Rx Action0 that turns off the group manager screen's open-audio-room switch.
 * OpenAudioRoomCheckListener runs it when its close-room request is subscribed, so the switch
 * can't be toggled again while that request is pending.
 */
package com.obtara.module.im.group.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public class DisableRoomButtonAction implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;

    final OpenAudioRoomCheckListener listener;

    DisableRoomButtonAction(OpenAudioRoomCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void call() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        listener.activity.openAudioRoomButton.setEnabled(false);
    }
}
