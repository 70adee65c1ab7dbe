package com.obtara.module.room.core.data.holder;

/**
 * The room the user is in, as the room screen set it on entry (session id, play mode, owner,
 * click source); the reports of the room's screens read it.
 */
public class RoomDataHolder {
    private static final RoomDataHolder INSTANCE = new RoomDataHolder();
    private int sessionId;
    private int playMode;
    private String ownerId;
    private String src;
    /** Not sent by the room screens: the reports that read them send empty values. */
    private String title;
    private String anchorId;

    public static RoomDataHolder getInstance() {
        return INSTANCE;
    }

    public int getRoomId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwner() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getClickSource() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public String getAnchorId() {
        return anchorId;
    }
}
