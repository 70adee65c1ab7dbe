/*
 * Serializable holder of two int values, room and live, both zero until set, with a readable
 * toString for logging.
 */
package com.obtara.module.im.message.maintab.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class PlayedRoomOrLiveInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int live;
    private int room;


    public int getLive() {
        return this.live;
    }

    public int getRoom() {
        return this.room;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    @Override
    public String toString() {
        // If a Robust patch handles toString, its result replaces the built string.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17836, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Prints room before live: room=3 and live=1 give PlayedRoomOrLiveInfo{room=3, live=1}.
        return "PlayedRoomOrLiveInfo{room=" + this.room + ", live=" + this.live + '}';
    }
}
