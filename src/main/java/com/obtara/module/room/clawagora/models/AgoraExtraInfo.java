/*
 * Holds one mic's playback state (current time, duration) plus a finish flag, as a Serializable
 * object that toJson turns into JSON with the shared Gson instance; newFinishInfo builds the
 * finished form with zero times.
 */
package com.obtara.module.room.clawagora.models;

import com.obtara.common.sdk.utils.GlobalConfig;

import java.io.Serializable;

public class AgoraExtraInfo implements Serializable {
    private static final long serialVersionUID = 9060715772028126705L;
    private int micid;
    private int currentTime;
    private int duration;
    /**
     * Stored as an int rather than a boolean: 1 means finished, and it stays 0 for objects built
     * through the public constructor.
     */
    private int isFinish;

    public static AgoraExtraInfo newFinishInfo(int micid) {
        AgoraExtraInfo agoraExtraInfo = new AgoraExtraInfo(micid, 0, 0);
        // Set directly because no setter exists for the flag.
        agoraExtraInfo.isFinish = 1;
        return agoraExtraInfo;
    }

    public AgoraExtraInfo(int micid, int currentTime, int duration) {
        this.micid = micid;
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getMicid() {
        return micid;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMicid(int micid) {
        this.micid = micid;
    }

    public String toJson() {
        // The flag goes into the JSON as its int value (0 or 1), not as a boolean.
        return GlobalConfig.getGson().toJson(this);
    }

    public boolean isFinish() {
        // True only when the field equals 1, for example 1 - 1 == 0; the default 0 gives false.
        return isFinish - 1 == 0;
    }
}
