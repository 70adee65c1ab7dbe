/*
 * Pairs a fixed name with a payload object; only the name has a getter.
 */
package com.obtara.common.sdk.player;

/**
 * 播放器消息，带名称和附加数据
 */
public class PlayerMessage {
    private final String name;
    private Object payload;

    public PlayerMessage(String name, Object payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }
}
