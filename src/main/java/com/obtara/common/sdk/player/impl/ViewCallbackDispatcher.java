/*
 * Composite PlayerView and PlayerListener that repeats each call on every registered view.
 * DefaultPlayerPresenter adds it as the player's listener and as the ProgressPoller's view, so
 * player events and polled updates both reach all views. Each callback wraps its call in a
 * ListenerAction that dispatch runs.
 */
package com.obtara.common.sdk.player.impl;

import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerListener;
import com.obtara.common.sdk.player.PlayerView;

import java.util.HashSet;
import java.util.Set;

public class ViewCallbackDispatcher implements PlayerView, PlayerListener {
  /**
   * A HashSet, so a view added twice is registered once, and calls reach the views in no set
   * order.
   */
  private Set<PlayerView> listeners = new HashSet<>();

  interface ListenerAction {
    void invoke(PlayerView listener);
  }

  /**
   * Null is ignored here and in removeListener, so dispatch never meets a null view.
   */
  public void addListener(PlayerView listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeListener(PlayerView listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }


  @Override
  public void dismissLoading() {
    dispatch(new ListenerAction() {
      @Override
      public void invoke(PlayerView playerView) {
        playerView.dismissLoading();
      }
    });
  }

  @Override
  public void onFetchedPlayListItem(final NamedValue item) {
    dispatch(new ListenerAction() {
      @Override
      public void invoke(PlayerView playerView) {
        playerView.onFetchedPlayListItem(item);
      }
    });
  }

  @Override
  public void onPlayerError(final Exception e) {
    dispatch(new ListenerAction() {
      @Override
      public void invoke(PlayerView playerView) {
        playerView.onPlayerError(e);
      }
    });
  }

  @Override
  public void onStateChanged(final boolean playWhenReady, final int playbackState) {
    dispatch(new ListenerAction() {
      @Override
      public void invoke(PlayerView playerView) {
        playerView.onStateChanged(playWhenReady, playbackState);
      }
    });
  }

  @Override
  public void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees,
                                 final float pixelWidthHeightRatio) {
    dispatch(new ListenerAction() {
      @Override
      public void invoke(PlayerView playerView) {
        playerView.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
      }
    });
  }

  @Override
  public void renderLoading() {
    dispatch(new ListenerAction() {
      @Override
      public void invoke(PlayerView playerView) {
        playerView.renderLoading();
      }
    });
  }

  @Override
  public void renderPaused(final boolean isPaused) {
    dispatch(new ListenerAction() {
      @Override
      public void invoke(PlayerView playerView) {
        playerView.renderPaused(isPaused);
      }
    });
  }

  @Override
  public void renderPlayListItem(final NamedValue value) {
    dispatch(new ListenerAction() {
      @Override
      public void invoke(PlayerView playerView) {
        playerView.renderPlayListItem(value);
      }
    });
  }

  @Override
  public void renderProgress(final PlaybackProgress playbackProgress) {
    dispatch(new ListenerAction() {
      @Override
      public void invoke(PlayerView playerView) {
        // Checked for each view, so updates whose duration is zero or less reach no view;
        // fromPlayer(null) gives duration 1 and does pass.
        if (playbackProgress.getDuration() > 0) {
          playerView.renderProgress(playbackProgress);
        }
      }
    });
  }

  /**
   * Player errors arrive here as a PlayerListener call and go out to the views as onPlayerError.
   */
  @Override
  public void onError(final Exception e) {
    onPlayerError(e);
  }

  /**
   * Runs the action once per view on the calling thread; an exception thrown by one view stops the
   * views after it from being called.
   */
  private void dispatch(ListenerAction listenerAction) {
    for (PlayerView playerView : listeners) {
      listenerAction.invoke(playerView);
    }
  }

  /**
   * Package-private; DefaultPlayerPresenter.destroy() calls it last, after the final state 8 has
   * been sent.
   */
  void clear() {
    listeners.clear();
  }
}
