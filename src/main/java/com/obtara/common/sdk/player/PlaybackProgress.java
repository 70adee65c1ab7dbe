/*
 * Immutable snapshot of duration and position in milliseconds, built either from positional values
 * or by sampling a VideoPlayer; of these inputs only the first two are stored.
 */
package com.obtara.common.sdk.player;

/**
 * 播放进度数据
 */
public class PlaybackProgress {
  private final long duration;
  private final long position;

  private PlaybackProgress(long duration, long position, long bufferedPosition, long totalReadCount) {
    this.duration = duration;
    this.position = position;
  }

  /**
   * Reads values by position and fills the missing ones with defaults: no values give duration 1
   * and position 0; of(5000L) gives 5000 and 0; of(5000L, 1200L) gives 5000 and 1200. A null
   * element throws NullPointerException on unboxing.
   */
  public static PlaybackProgress of(Long... data) {
    long duration;
    long position;
    long bufferedPosition;
    long totalReadCount;
    if (data.length < 1) {
      duration = 1;
      position = 0;
      bufferedPosition = 0;
      totalReadCount = 0;
    } else if (data.length < 2) {
      duration = data[0];
      position = 0;
      bufferedPosition = 0;
      totalReadCount = 0;
    } else if (data.length < 3) {
      duration = data[0];
      position = data[1];
      bufferedPosition = 0;
      totalReadCount = 0;
    } else if (data.length < 4) {
      duration = data[0];
      position = data[1];
      bufferedPosition = data[2];
      totalReadCount = 0;
    } else {
      duration = data[0];
      position = data[1];
      bufferedPosition = data[2];
      totalReadCount = data[3];
    }
    return new PlaybackProgress(duration, position, bufferedPosition, totalReadCount);

  }

  /**
   * 歌曲总时长
   */
  public long getDuration() {
    return duration;
  }

  public static PlaybackProgress fromPlayer(VideoPlayer player) {
    if (player == null) {
      return of(1L);
    }
    // The cast widens the percentage before the multiply, so the product is computed as a long:
    // 100 percent of 30000000 ms makes 3000000000, past the int range, before dividing back to
    // 30000000.
    return of(
        (long) player.getDuration(),
        (long) player.getCurrentPosition(),
        (long)player.getBufferedPercentage() * player.getDuration() / 100
    );
  }

  /**
   * 播放器当前位置
   */
  public long getPosition() {
    return position;
  }
}
