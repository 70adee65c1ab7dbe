/*
 * Polls a VideoPlayer every 1000 ms on a Handler and pushes progress, loading and paused changes
 * to one view. start() and stop() control the repeating run. loadingShown and wasPlaying remember
 * what was last sent, so each change is reported once.
 */
package com.obtara.common.sdk.player;

import android.os.Handler;

public class ProgressPoller implements Runnable {
  private final VideoPlayer player;
  private final PlayerView view;
  /**
   * Bound to the looper of the thread that constructs the poller, so run() executes on that
   * thread.
   */
  private Handler handler = new Handler();
  private long intervalMillis = 1000;
  private boolean wasPlaying = false;
  private boolean loadingShown = false;

  public ProgressPoller(VideoPlayer player, PlayerView view) {
    this.player = player;
    this.view = view;
  }

  @Override
  public void run() {
    if (player.getPlaybackState() == 3 && player.getDuration() > 0) {
      view.renderProgress(PlaybackProgress.fromPlayer(player));
    }

    handler.postDelayed(this, intervalMillis);

    // states 3 and 4 hide the loading view, any state other than 1 shows it
    switch (player.getPlaybackState()) {
      case 1:
        break;
      case 3:
      case 4:
        if (loadingShown) {
          loadingShown = false;
          view.dismissLoading();
        }
        break;
      default:
        if (!loadingShown) {
          loadingShown = true;
          view.renderLoading();
        }
    }


    // A change in isPlaying is sent at once and then sent again a second later from a fresh read,
    // so a value that flips within that second still reaches the view.
    if (wasPlaying != player.isPlaying()) {
      wasPlaying = player.isPlaying();
      view.renderPaused(!wasPlaying);
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          view.renderPaused(!player.isPlaying());
          handler.removeCallbacks(this);
        }
      }, 1000);
    }
  }


  public void resetPausedState() {
    wasPlaying = false;
  }

  /**
   * Removing first leaves at most one pending run, so repeated start() calls do not speed up
   * polling.
   */
  public void start() {
    handler.removeCallbacks(this);
    handler.post(this);
  }

  public void stop() {
    handler.removeCallbacks(this);
  }
}
