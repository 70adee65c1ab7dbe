/*
 * Holds a room id and a role number as one Serializable value; the constructor sets both and the
 * setters replace either without checks, so a null id or any int is kept as given.
 */
package com.obtara.module.im.message.models;

import java.io.Serializable;

public class ExtraMessage implements Serializable {
    private static final long serialVersionUID = -1972308210793121483L;

    private int role;
    private String roomid;

    public ExtraMessage(String roomid, int role) {
        this.roomid = roomid;
        this.role = role;
    }

    public int getRole() {
        return role;
    }

    public String getRoomId() {
        return this.roomid;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomId(String roomid) {
        this.roomid = roomid;
    }
}
