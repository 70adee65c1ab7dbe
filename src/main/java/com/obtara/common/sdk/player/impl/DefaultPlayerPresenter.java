/*
 * Drives one VideoPlayer from a PlayList and sends player and poller events to any number of views
 * through one ViewCallbackDispatcher. A playlist hands items to a callback that opens the item's
 * name as a URI and starts both the player and the ProgressPoller. resume() reuses the open URI,
 * or else calls reset() to install a callback that reopens.
 */
package com.obtara.common.sdk.player.impl;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayList;
import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlaybackInfo;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerListener;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.ProgressPoller;
import com.obtara.common.sdk.player.SurfaceHolderProvider;
import com.obtara.common.sdk.player.VideoPlayer;
import com.obtara.common.sdk.player.proxy.ProxyFactory;

import java.io.File;

public class DefaultPlayerPresenter implements PlayerPresenter {
  private SurfaceHolderProvider surfaceProvider;
  private VideoPlayer player;
  private PlayList playList;
  /**包含若干个视图的组合视图*/
  private final ViewCallbackDispatcher viewCallbacks = new ViewCallbackDispatcher();
  private ProgressPoller progressPoller;
  private PlaybackInfo playbackInfo;
  private String currentSource = "";

  /**
   * The no-op proxy playlist is a default until attachPlayList replaces it. The cache dir is
   * applied only if it already exists.
   */
  public DefaultPlayerPresenter(VideoPlayer player, File cacheDir) {
    this.playList = ProxyFactory.create(PlayList.class);
    this.player = player;
    if (cacheDir != null && cacheDir.exists()) {
      this.player.setCacheFile(cacheDir);
    }
    playbackInfo = new PlaybackInfo(this.player);
    progressPoller = new ProgressPoller(player, viewCallbacks);
    // Registering the dispatcher as a player listener routes state, error and video-size events to
    // every added view.
    this.player.addListener(viewCallbacks);
    player.getDuration();
  }

  private void pauseIfPlaying() {
    if (player.getPlaybackState() != 4 &&
            player.getPlaybackState() != 1) {
      player.pause();
    }
  }

  @Deprecated
  public VideoPlayer getPlayer() {
    return player;
  }


  /**
   * Views get state 8 before polling stops and the player is released. The view set is cleared
   * last so they still receive it. The playlist reverts to the no-op proxy.
   */
  @Override
  public void destroy() {
    currentSource = "";
    viewCallbacks.onStateChanged(true, 8);
    progressPoller.stop();
    playList.detach();
    player.release();
    playList = ProxyFactory.create(PlayList.class);
    viewCallbacks.clear();
  }

  @Override
  public void pause() {
    // Views are told at once, and clearing the poller's wasPlaying keeps the drop in isPlaying
    // that follows from being reported a second time.
    player.pause();
    viewCallbacks.renderPaused(true);
    progressPoller.resetPausedState();
  }

  @Override
  public void seek(float ratio) {
    // Ratio scales the duration, capped at the full length: with a duration of 200000 ms, 0.25
    // seeks to 50000 and 1.5 seeks to 200000.
    player.seekTo((int) Math.min(player.getDuration(), player.getDuration() * ratio));
  }

  @Override
  public void seekTo(int timeMillis) {
    player.seekTo(timeMillis);
  }

  @Override
  public void stop() {
    // Unlike destroy(), views stay registered, the playlist stays attached and the player is
    // stopped rather than released.
    viewCallbacks.onStateChanged(true, 8);
    progressPoller.stop();
    player.stop();
  }

  @Override
  public void removeView(PlayerView view) {
    this.viewCallbacks.removeListener(view);
  }

  @Override
  public void addView(PlayerView view) {
    // Brings a newly added view up to date with the current item, progress, state and paused flag,
    // since it missed the earlier events.
    viewCallbacks.addListener(view);
    if (playList == null) {
      return;
    }
    NamedValue value = playList.getCurrent();
    if (value != null) {
      view.renderPlayListItem(value);
    }
    if (player.getDuration() > 0) {
      view.renderProgress(PlaybackProgress.fromPlayer(player));
    }
    view.onStateChanged(player.isPlayWhenReady(), player.getPlaybackState());
    view.renderPaused(!player.isPlaying());
  }

  /**
   * Sends state 7 to each listener the player reports, pauses, marks views paused, then installs a
   * callback with isClick true so that the next item the playlist delivers is opened even when the
   * same URI is playing.
   */
  public void reset() {
    for (PlayerListener listener : player.getListeners()) {
      listener.onStateChanged(false, 7);
    }
    pauseIfPlaying();
    viewCallbacks.renderPaused(true);
    progressPoller.resetPausedState();
    this.playList.setItemListener(createPlayListCallback(true));
  }

  @Override
  public void attachPlayList(PlayList playList, boolean autoPlay) {
    // Only a different previous playlist is detached, so attaching the same instance again keeps
    // it bound. Without autoPlay, no item callback is set until reset() sets one.
    currentSource = "org";
    if (this.playList != null && this.playList != playList) {
      this.playList.detach();
    }
    this.playList = playList;
    playList.bindPresenter(this);
    if (autoPlay) {
      playList.setItemListener(createPlayListCallback(false));
    }
  }

  @Override
  public void resume() {
    // Restarts in place only when the open URI equals the current item's name; otherwise reset()
    // pauses and waits for the playlist to deliver an item to its callback.
    if (player.getUri() != null
      && playList.getCurrent() != null
      && TextUtils.equals(player.getUri().toString(), playList.getCurrent().getName())) {
      player.start();
      progressPoller.start();
      viewCallbacks.renderPaused(false);
    } else {
      reset();
    }
  }

  @Override
  public PlaybackInfo getPlaybackInfo() {
    return playbackInfo;
  }

  @Override
  public void attachSurface(SurfaceHolderProvider surfacePass) {
    // clear the player's surface if it belongs to the previous holder
    if (surfaceProvider != null
      && surfaceProvider.getSurfaceHolder() != null
      && surfaceProvider.getSurfaceHolder().getSurface() != null
      && surfaceProvider.getSurfaceHolder().getSurface() == player.getSurface()) {
      player.clearSurface();
    }

    surfaceProvider = surfacePass;

    if (surfaceProvider != null && surfaceProvider.getSurfaceHolder() != null) {
      player.setDisplay(surfaceProvider.getSurfaceHolder());
    }
  }

  @NonNull
  private PlayListCallback createPlayListCallback(boolean isClick) {
    return new com.obtara.common.sdk.player.PlayListCallback() {
      @Override
      public void accept(final NamedValue value) {
        Uri uri = player.getUri();
          //uri 非空并且不是主动开始播放并且正在播放并且播放资源相同
        if (uri != null
          && !isClick
          && getPlaybackInfo().isPlaying()
          && TextUtils.equals(value.getName(), uri.toString())) {
          return;
        }
        // A NullPointerException from opening, such as a null item name reaching Uri.parse, is
        // logged and the item is dropped before the player or poller starts.
        try {
          player.open(Uri.parse(value.getName()), true);
        } catch (NullPointerException e) {
          Log.d("ObtaRaPlayerImpl", "播放地址不存在");
          return ;
        }
        player.start();
        progressPoller.start();
        viewCallbacks.onFetchedPlayListItem(value);
      }
    };
  }

}
