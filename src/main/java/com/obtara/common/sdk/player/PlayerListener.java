/*
 * Player events; ViewCallbackDispatcher implements it and passes errors on to views as
 * onPlayerError.
 */
package com.obtara.common.sdk.player;

/**
 * 播放器监听声明
 */

public interface PlayerListener {
  void onStateChanged(boolean playWhenReady, int playbackState);

  void onError(Exception e);

  void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                          float pixelWidthHeightRatio);

}
