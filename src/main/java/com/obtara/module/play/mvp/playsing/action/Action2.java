/*
 * A timed, named entry in a play schedule: time and name are fixed when it is built, and an
 * optional payload such as a chord name is attached afterwards.
 */
package com.obtara.module.play.mvp.playsing.action;

public class Action2 {
    String name;
    private long time;
    Object payload;

    public Action2(long time, String name) {
        this.time = time;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getPayload() {
        return payload;
    }

    public long getTime() {
        return time;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
