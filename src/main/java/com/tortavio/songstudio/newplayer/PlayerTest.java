package com.tortavio.songstudio.newplayer;

/**
 * Its only method passes this object and "PlayerTest.testQueueAdd" to NativeEngine.v.
 */
public class PlayerTest {

    void testQueueAdd() { com.tortavio.songstudio.NativeEngine.v(this, "PlayerTest.testQueueAdd"); }
}
