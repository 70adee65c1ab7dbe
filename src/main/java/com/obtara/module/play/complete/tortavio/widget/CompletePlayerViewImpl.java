/*
 * Binds the player controls to widgets found in one inflated view: a play/pause ImageView, a
 * TipSeekBar, a VideoChartView and two time labels. The constructor looks all five up once, and
 * each method then forwards to one of them. Only chartView is null-checked, and only in
 * setPaintColor, so the layout passed in must contain the other ids.
 */
package com.obtara.module.play.complete.tortavio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.widget.TipSeekBar;
import com.obtara.module.play.widget.VideoChartView;

import java.util.List;

public class CompletePlayerViewImpl implements CompletePlayerView {
  private final TextView startTimeLabel;
  private final TextView endTimeLabel;
  private final TipSeekBar seekBar;
  private final VideoChartView chartView;
  /**
   * Protected, unlike the other widgets, so subclasses can reach it; this class changes only its
   * icon and content description.
   */
  protected final ImageView playButton;

  public CompletePlayerViewImpl(View view) {
    this.playButton = (ImageView)view.findViewById(R.id.player_process_btn);
    this.chartView = (VideoChartView)view.findViewById(R.id.video_chart);
    this.seekBar = (TipSeekBar)view.findViewById(R.id.music_seek_bar);
    this.startTimeLabel = (TextView)view.findViewById(R.id.start_time_label);
    this.endTimeLabel = (TextView)view.findViewById(R.id.end_time_label);
  }

  @Override
  public void destroy() {
    // Clears both listeners so the button and seek bar stop calling back after teardown.
    this.playButton.setOnClickListener(null);
    this.seekBar.setOnSeekBarChangeListener(null);
  }

  @Override
  public void reset() {
    // Returns to zero progress, a zero start label and the play icon; the end time label keeps its
    // last text.
    this.setProgress(0);
    this.startTimeLabel.setText("00:00");
    this.showPlay();
  }

  @Override
  public void setEndTimeText(String text) {
    this.endTimeLabel.setText(text);
  }

  @Override
  public void setPaintColor(int color) {
    // The chart is null-checked here, so a layout without R.id.video_chart can still take a
    // colour.
    if (this.chartView != null) {
      this.chartView.setPaintColor(color);
    }

  }

  @Override
  public void setProgress(int progress) {
    this.seekBar.setProgress(progress);
  }

  @Override
  public void setSeekBarListener(CompletePromptPanelFragment.PlayerSeekListener listener) {
    this.seekBar.setOnSeekBarChangeListener(listener);
  }

  @Override
  public void setStartTimeText(String text) {
    this.startTimeLabel.setText(text);
  }

  @Override
  public void setTime(long startTime, long endTime) {
    this.setStartTimeText(StringUtils.formatDuration(startTime));
    this.setEndTimeText(StringUtils.formatDuration(endTime));
  }

  @Override
  public void setTrackList(List<PlaySingChorusTrack> tracks) {
    this.chartView.setPlaySingTrackList(tracks);
  }

  @Override
  public void setTrackListIfNotEmpty(List<PlaySingChorusTrack> tracks) {
    // A list that ObjectUtils reports as empty is skipped, so the chart keeps the tracks it
    // already shows; setTrackList passes any list straight through.
    if (!ObjectUtils.isEmptyCollection(tracks)) {
      this.chartView.setPlaySingTrackList(tracks);
    }

  }

  @Override
  public void showPause() {
    // The content description changes with the icon, so the current play or pause state can be
    // read from the button itself.
    this.playButton.setImageDrawable(ArmsUtils.getContext().getResources().getDrawable(R.drawable.performace_finished_btn_pause));
    this.playButton.setContentDescription("complete_player_pause");
  }

  @Override
  public void showPlay() {
    this.playButton.setImageDrawable(ArmsUtils.getContext().getResources().getDrawable(R.drawable.performace_finished_btn_play));
    this.playButton.setContentDescription("complete_player_play");
  }
}
