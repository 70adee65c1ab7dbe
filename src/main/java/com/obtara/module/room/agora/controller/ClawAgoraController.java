package com.obtara.module.room.agora.controller;

import android.content.Context;

import com.obtara.common.service.room.bean.room.AgoraConfig;
import com.obtara.module.room.audiomixing.BaseAgoraPlayer;
import com.obtara.module.room.audiomixing.RecordingListener;
import com.utils.DeviceInfo;

/**
 * The room screens' voice controller: the mixer of the room's play mode (SingleSongMixer for
 * KTV and multi-mic rooms, PkSongMixer for PK rooms) seen through the calls the screens make.
 */
public abstract class ClawAgoraController extends BaseAgoraPlayer {
    private int uid;
    private boolean joined;

    public static boolean isHeadsetConnected() {
        return DeviceInfo.isWiredHeadsetOn();
    }

    public static boolean isEarMonitorOn() {
        return isEarMonitorEnabled();
    }

    public void init(Context context, boolean wearHeadset) {
        onStart(context, wearHeadset);
    }

    public void setCallback(RecordingListener listener) {
        setListener(listener);
    }

    public void setAgoraConfig(AgoraConfig config) {
        setChannelConfig(config);
    }

    public void setChannelProfile(int profile) {
        if (rtcEngine != null) {
            rtcEngine.setChannelProfile(profile);
        }
    }

    /** The user id that joinChannel of a multi-mic room joins with. */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isJoined() {
        return rtcEngine != null && joined;
    }

    public void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        joined = false;
    }

    public void destroy() {
        release();
        joined = false;
    }

    public void setEarphoneMode(boolean headset) {
        switchEarMonitoring(headset && isEarMonitorEnabled());
    }

    public void muteLocalAudio(boolean muted) {
        setVoiceMuted(muted);
    }

    public void setBroadcaster(int wearHeadset) {
        switchToBroadcaster(wearHeadset);
    }

    public void setAudience() {
        switchToAudience();
    }

    /** A user took (true) or left a seat: the seat's voice is heard through the channel itself. */
    public void updateUserSeat(String userId, boolean onSeat) {
    }

    @Override
    public void joinChannel(int uid) {
        super.joinChannel(this.uid != 0 ? this.uid : uid);
        joined = true;
    }
}
