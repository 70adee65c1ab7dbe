/*
 * Keeps one process-wide session record: user id, room id, status and mode, read and written
 * through getters and setters on a lazily created singleton.
 */
package com.obtara.module.room.session.state;

public class RoomSession {
    /**
     * volatile lets the double-checked lock publish a fully built object to other threads.
     */
    private static volatile RoomSession instance = null;
    /**
     * Ids stay null and status and mode stay 0 until their setters run.
     */
    private String userId;
    private String roomId;
    private int status;
    private int mode;

    private RoomSession() {
    }

    public static RoomSession getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (RoomSession.class) {
                if (instance == null) {
                    instance = new RoomSession();
                }
            }
        }
        return instance;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public int getMode() {
        return mode;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
