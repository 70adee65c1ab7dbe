/*
 * Player control contract: loads a playlist source with optional auto-play, attaches or detaches
 * views, takes a surface provider, and drives playback and seeking.
 */
package com.obtara.common.sdk.player;

public interface PlayerController {
     void start();

     void loadPlayList(PlayListSource source, boolean autoPlay);

     void setSurfaceHolderProvider(SurfaceHolderProvider provider);

     void attachView(PlayerView view);

     PlayerState getPlayerState();

     void detachView(PlayerView view);

     void destroy();

     void pause();

     void seek(float p);

     void seekTo(int msec);

     void stop();
}
