/*
 * Forwarding view that also logs video sizes and each rendered playback position through CLog.
 */
package com.obtara.common.sdk.player.impl;

import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerView;

public class LoggingPlayerView extends ForwardingPlayerView {
  private static final String TAG = "c";

  public LoggingPlayerView(@Nullable PlayerView delegate) {
    super(delegate);
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                 float pixelWidthHeightRatio) {
    super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    CLog.d(TAG, "width=" + width + " height=" + height);
  }

  @Override
  public void renderProgress(PlaybackProgress playbackProgress) {
    super.renderProgress(playbackProgress);
    // Logs the position in milliseconds on each progress update; the poller sends one about once a
    // second while the state is 3 and the duration is positive.
    CLog.d(TAG, ""+ playbackProgress.getPosition());
  }
}
