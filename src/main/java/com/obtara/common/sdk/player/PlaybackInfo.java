/*
 * Read-only view of a possibly null VideoPlayer that returns fixed values when there is no player:
 * duration 1, state 1, position 0, not playing.
 */
package com.obtara.common.sdk.player;

import androidx.annotation.Nullable;

/**
 * 播放信息设置
 */
public class PlaybackInfo {

  private final VideoPlayer player;

  public PlaybackInfo(@Nullable VideoPlayer player) {
    this.player = player;
  }

  /**
   * 播放文件总时长，单位 ms
   * @return 播放文件总时长
   */
  public  long getDuration() {
    // Duration 1 without a player matches what PlaybackProgress.fromPlayer(null) reports.
    return this.player == null ? 1 : this.player.getDuration();
  }

  /**
   * 播放状态，没有播放器时为 1
   */
  public int getPlaybackState() {
    return this.player != null ? this.player.getPlaybackState() : 1;
  }

  /**
   * 获取播放视频当前位置
   *
   * @return 当前播放位置
   */
  public long getCurrentPosition() {
    return player == null ? 0 : player.getCurrentPosition();
  }

  /**
   * 获取播放器是否正在播放
   * @return 是否正在播放
   */
  public boolean isPlaying() {
    // DefaultPlayerPresenter uses this to decide whether an item that is already playing needs
    // reopening.
    return player != null && player.isPlaying();
  }
}
