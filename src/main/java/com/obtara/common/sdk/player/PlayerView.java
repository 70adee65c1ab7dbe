/*
 * Callbacks a presenter sends to the UI: loading, pause, item, progress, error, state and video
 * size updates. ViewCallbackDispatcher repeats each one on every registered view.
 */
package com.obtara.common.sdk.player;

public interface PlayerView {
  void dismissLoading();
  void onFetchedPlayListItem(NamedValue value);
  void onPlayerError(Exception e);
  void onStateChanged(boolean playWhenReady,  int playbackState);
  void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                 float pixelWidthHeightRatio);
  void renderLoading();
  void renderPaused(boolean isPaused);
  void renderPlayListItem(NamedValue value);
  void renderProgress(PlaybackProgress playbackProgress);
}
