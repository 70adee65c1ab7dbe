/*
 * Callback contract for playback state changes by index and for progress updates.
 */
package com.obtara.module.claw.weex.componet.player;

public interface PlaybackListener {

    public void onStateChanged(int playIndex, int playState);

    public void onProgressChanged(int position, int duration);

}
