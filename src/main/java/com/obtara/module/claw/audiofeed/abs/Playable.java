/*
 * Single-method contract for objects that can start playback.
 */
package com.obtara.module.claw.audiofeed.abs;

public interface  Playable {

    void play();
}
