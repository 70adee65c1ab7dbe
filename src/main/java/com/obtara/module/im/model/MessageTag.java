/*
 * Immutable tag holding a name, a time and an integer type, all set once in the constructor and
 * read through getters.
 */
package com.obtara.module.im.model;

public class MessageTag {

    private final String name;
    private final long time;
    private final int type;

    public MessageTag(String name, long time, int type) {
        this.name = name;
        this.time = time;
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
