package com.tortavio.songstudio.newplayer;

public class PlayerTest {

    /**
     * This class loads no library itself; calling this before one is loaded throws
     * UnsatisfiedLinkError.
     */
    native void testQueueAdd();
}
