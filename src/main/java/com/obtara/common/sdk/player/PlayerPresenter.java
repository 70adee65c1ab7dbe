/*
 * Controls a VideoPlayer for a set of PlayerViews: playback commands, playlist attachment, surface
 * binding and read-only playback info.
 */
package com.obtara.common.sdk.player;

public interface PlayerPresenter {
  void destroy();

  void pause();

  void seek(float ratio);

  void seekTo(int timeMillis);

  void stop();

  void removeView(PlayerView view);

  void addView(PlayerView view);

  void attachPlayList(PlayList playList, boolean autoPlay);

  void resume();

  PlaybackInfo getPlaybackInfo();

  void attachSurface(final SurfaceHolderProvider surfacePass);

}
