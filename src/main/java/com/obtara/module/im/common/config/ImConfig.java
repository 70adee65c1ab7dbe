package com.obtara.module.im.common.config;

/** Settings of the chat screens. */
public final class ImConfig {
    /** How long a press on a message has to last to count as a long press, in ms. */
    public static final long LONG_CLICK_DELAY = 500L;

    private ImConfig() {
    }
}
