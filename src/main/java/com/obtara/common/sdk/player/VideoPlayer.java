package com.obtara.common.sdk.player;

import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.List;

/**
 * Positions and durations are int milliseconds, so callers widen them to long before scaling.
 * getBufferedPercentage is divided by 100 in PlaybackProgress. getPlaybackState is compared
 * against raw ints by the poller and the presenter, so those values must stay as they are.
 */
public interface VideoPlayer {

  /**
   * 打开新的一个播放文件
   * @param uri 数据源
   * @param resetPosition 是否重置播放位置
   */
  void open(Uri uri, boolean resetPosition);

  /**
   * 设置surface
   * @param holder surface holder
   */
  void setDisplay(SurfaceHolder holder);

  /**
   * 添加播放监听器
   */
  void addListener(PlayerListener listener);

  /**
   * 设置缓存文件
   */
  void setCacheFile(File file);

  /**
   * 清除surface
   */
  void clearSurface();

  /**
   * 是否准备好播放
   */
  boolean isPlayWhenReady();

  /**
   * 监听器列表
   */
  List<PlayerListener> getListeners();

  /**
   * 播放已经缓存的百分比
   * @return int
   */
  int getBufferedPercentage();

  /**
   * 播放数据源
   * @return URI
   */
  Uri getUri();

  /**
   * 播放当前播放位置
   * @return 播放当前位置(ms)
   */
  int getCurrentPosition();

  /**
   * 播放的文件总时长
   * @return 播放的文件总时长
   */
  int getDuration();

  /**
   * 获取播放器当前状态 (准备、停止、播放、未加载)
   * @return int
   */
  int getPlaybackState();

  /**
   * 获取当前surface
   * @return surface
   */
  Surface getSurface();

  /**
   * 是否正在播放
   * @return 是否正在播放
   */
  boolean isPlaying();

  /**
   * 暂停播放
   */
  void pause();

  /**
   * 释放播放器资源
   */
  void release();

  /**
   * 播放跳转到 position 位置
   * @param position 歌曲播放位置
   */
  void seekTo(int position);

  /**
   * 开始播放歌曲
   */
  void start();

  /**
   * 停止播放
   */
  void stop();
}
