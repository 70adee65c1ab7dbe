/*
 * Keeps one lazily created shared instance holding the click source, owner and play mode of the
 * current room. setInfo replaces all three together, and before any call the getters return null
 * and 0.
 */
package com.obtara.module.room.app;

public class RoomInfoHolder {
    private static RoomInfoHolder instance;

    public static RoomInfoHolder getInstance() {
        if (instance == null) {
            instance = new RoomInfoHolder();
        }
        return instance;
    }

    private String clickSource;

    private int playMode;

    private String owner;

    public void setInfo(String clickSource, String owner, int playMode) {
        this.clickSource = clickSource;
        this.owner = owner;
        this.playMode = playMode;
    }

    public String getClickSource() {
        return clickSource;
    }

    public int getPlayMode() {
        return playMode;
    }

    public String getOwner() {
        return owner;
    }
}
