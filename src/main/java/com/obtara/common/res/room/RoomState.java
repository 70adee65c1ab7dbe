/*
 * Process-wide holder of the current room's state: PK, KTV and mic flags, room type, loading and
 * small-window flags, and the room, user and group info beans. getInstance lazily creates one
 * shared instance with double-checked locking. Callers then read and write the fields through
 * plain getters and setters. reset clears the beans and most flags in one call.
 */
package com.obtara.common.res.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.room.bean.RoomInfo;
import com.obtara.common.service.room.bean.room.RoomGroupInfo;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

/**
 * 房间状态
 */
public class RoomState {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile RoomState instance;

    /**
     * pkOn, micOn and roomType are public, so they can also be changed without going through the
     * setters.
     */
    public boolean pkOn;
    private boolean ktvOn;
    public boolean micOn;
    public int roomType;
    private boolean smallWindowShowing;
    private boolean loading = false;
    private RoomInfo roomInfo;
    private RoomUserInfo userInfo;
    private RoomGroupInfo groupInfo;

    /**
     * Private so that instances come only from getInstance.
     */
    private RoomState() {

    }

    public static RoomState getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7656, new Class[0], RoomState.class);
        if (result.isSupported) {
            return (RoomState) result.result;
        }
        // The outer check skips locking once the instance exists; the inner one, under the lock,
        // stops two threads from each creating one.
        if (instance == null) {
            synchronized (RoomState.class) {
                if (instance == null) {
                    instance = new RoomState();
                }
            }
        }
        return instance;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public RoomGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public RoomUserInfo getUserInfo() {
        return userInfo;
    }

    public void setSmallWindowShowing(boolean smallWindowShowing) {
        this.smallWindowShowing = smallWindowShowing;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPkOn() {
        return pkOn;
    }

    public boolean isKtvOn() {
        return ktvOn;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public boolean isSmallWindowShowing() {
        return smallWindowShowing;
    }

    public void setUserInfo(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setPkOn(boolean pkOn) {
        this.pkOn = pkOn;
    }

    public void setKtvOn(boolean ktvOn) {
        this.ktvOn = ktvOn;
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setGroupInfo(RoomGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Leaves micOn as it is, and sets roomType to -1 rather than the 0 a new instance starts with.
     */
    public void reset() {
        smallWindowShowing = false;
        roomInfo = null;
        userInfo = null;
        groupInfo = null;
        loading = false;
        roomType = -1;
        pkOn = false;
        ktvOn = false;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
