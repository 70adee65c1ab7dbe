/*
 * Holds one timed line of text: its content plus start and end times. It can report the span
 * between those times and whether a given time falls inside it.
 */
package com.obtara.module.room.song.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class Sentence implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 20071125;
    private static final long DISAPPEAR_TIME = 1000;
    private String content;

    private long fromTime;

    private long toTime;

    public boolean fakeFlag = false;

    public String getContent() {
        return content;
    }

    /**
     * For the one- and two-argument constructors toTime stays 0, so fromTime 3000 yields -3000
     * until setToTime is called.
     */
    public long getDuring() {
        return toTime - fromTime;
    }

    public long getFromTime() {
        return fromTime;
    }

    public long getToTime() {
        return toTime;
    }

    /**
     * Both ends are inclusive: with 1000 to 2000, times 1000 and 2000 both return true.
     */
    public boolean isInTime(long time) {
        return time >= fromTime && time <= toTime;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    @Override
    public String toString() {
        // If the proxy reports the call as supported, its result replaces the built-in format.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27713, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Gives e.g. {1000(hello)2000}.
        return "{" + fromTime + "(" + content + ")" + toTime + "}";
    }

    public Sentence(String content, long fromTime, long toTime) {
        super();
        this.content = content;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    /**
     * toTime starts at 0 and must be set later through setToTime.
     */
    public Sentence(String content, long fromTime) {
        this(content, fromTime, 0);
    }

    public Sentence(String content) {
        this(content, 0, 0);
    }
}
