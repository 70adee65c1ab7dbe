/*
 * Passes every PlayerView call on to an optional delegate; with a null delegate each call does
 * nothing. LoggingPlayerView extends it, overriding single callbacks and calling super so the
 * delegate still receives them.
 */
package com.obtara.common.sdk.player.impl;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerView;

public class ForwardingPlayerView implements PlayerView {

  /**
   * May stay null for the object's whole life; each method checks it before calling, so callers
   * need not.
   */
  private PlayerView delegate;

  public ForwardingPlayerView(@Nullable PlayerView delegate) {
    this.delegate = delegate;
  }


  @Override
  public void dismissLoading() {
    if (delegate != null) {
      delegate.dismissLoading();
    }
  }

  @Override
  public void onFetchedPlayListItem(NamedValue value) {
    if (delegate != null) {
      delegate.onFetchedPlayListItem(value);
    }
  }

  @Override
  public void onPlayerError(Exception e) {
    if (delegate != null) {
      delegate.onPlayerError(e);
    }
  }

  @Override
  public void onStateChanged(boolean playWhenReady,  int playbackState) {
    if (delegate != null) {
      delegate.onStateChanged(playWhenReady, playbackState);
    }
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                 float pixelWidthHeightRatio) {
    if (delegate != null) {
      delegate.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }
  }

  @Override
  public void renderLoading() {
    if (delegate != null) {
      delegate.renderLoading();
    }
  }

  @Override
  public void renderPaused(boolean isPaused) {
    if (delegate != null) {
      delegate.renderPaused(isPaused);
    }
  }

  @Override
  public void renderPlayListItem(NamedValue value) {
    if (delegate != null) {
      delegate.renderPlayListItem(value);
    }
  }

  /**
   * Progress is passed through unfiltered; the duration check happens in ViewCallbackDispatcher,
   * not here.
   */
  @Override
  public void renderProgress(PlaybackProgress playbackProgress) {
    if (delegate != null) {
      delegate.renderProgress(playbackProgress);
    }
  }

}
