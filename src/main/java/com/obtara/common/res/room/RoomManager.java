package com.obtara.common.res.room;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.RoomInfo;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

/**
 * The room the user is in, for the screens outside the room: its info and owner (kept in
 * RoomState), whether the room screen is open or is being left, and whether the app is in the
 * background while the room goes on.
 */
public class RoomManager {

    private static final RoomManager INSTANCE = new RoomManager();

    private boolean leaving;
    private boolean background;
    /** The room's kind as the room screens name it (e.g. "personal"); null when not told. */
    private String type;

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    public RoomInfo getRoomInfo() {
        return RoomState.getInstance().getRoomInfo();
    }

    public RoomInfo getCurrentRoomInfo() {
        return getRoomInfo();
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        RoomState.getInstance().setRoomInfo(roomInfo);
    }

    public RoomUserInfo getOwnerInfo() {
        return RoomState.getInstance().getUserInfo();
    }

    public RoomUserInfo getHostUser() {
        return getOwnerInfo();
    }

    public RoomUserInfo getRoomOwner() {
        return getOwnerInfo();
    }

    public void setOwner(RoomUserInfo owner) {
        RoomState.getInstance().setUserInfo(owner);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The room screen is open: a room is set and the user is not leaving it. */
    public boolean isInRoom() {
        return getRoomInfo() != null && !leaving;
    }

    /** A room session goes on, on screen or in the floating window. */
    public boolean isInLiveRoom() {
        return getRoomInfo() != null;
    }

    public boolean isExiting() {
        return leaving;
    }

    public void setLeaving(boolean leaving) {
        this.leaving = leaving;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public void setFloatingWindowShowing(boolean showing) {
        RoomState.getInstance().setSmallWindowShowing(showing);
    }

    /** The logged-in user owns the room. */
    public boolean isAnchor() {
        RoomUserInfo owner = getOwnerInfo();
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        return owner != null && loginService != null && TextUtils.equals(owner.getUserid(), loginService.getUserId());
    }

    /** Forgets the room (the user has left it). */
    public void clear() {
        RoomState.getInstance().reset();
        leaving = false;
        background = false;
        type = null;
    }

    public void release() {
        clear();
    }
}
