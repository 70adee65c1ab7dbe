/*
 * Declares the player controls a screen drives, all behind one contract: time labels, seek
 * progress, the play/pause icon, chart colour and chorus track list, plus destroy to release
 * listeners.
 */
package com.obtara.module.play.complete.tortavio.widget;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;

import java.util.List;

/**
 * 播放器相关控件
 */

public interface CompletePlayerView {
  void destroy();

  void reset();

  void setEndTimeText(String text);

  void setPaintColor(int color);

  void setProgress(int progress);

  void setSeekBarListener(CompletePromptPanelFragment.PlayerSeekListener listener);

  void setStartTimeText(String text);

  void setTime(long startTime, long endTime);

  void setTrackList(List<PlaySingChorusTrack> tracks);

  void setTrackListIfNotEmpty(List<PlaySingChorusTrack> tracks);

  void showPause();

  void showPlay();
}
