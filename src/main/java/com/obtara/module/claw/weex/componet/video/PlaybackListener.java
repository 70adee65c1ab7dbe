package com.obtara.module.claw.weex.componet.video;

/**
 * Fed by FeedVideoPlayer; index is the card's view position, -1 when unset.
 */
public interface PlaybackListener {
    // Called on updating the playback progress.
    void onProgress(int progress, int duration);

    // Called on changing the player state of the card at index
    void onStateChanged(int index, int stateCode);// index是卡片的位置
}
