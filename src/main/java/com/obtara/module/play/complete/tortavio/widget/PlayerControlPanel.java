/*
 * Implements PlayerControl over views looked up once from a parent view: the play button, chart,
 * seek bar, start and end time labels, and headset tip. Each method changes one of these views
 * directly. updateTimes formats millisecond times through StringUtils.formatDuration before
 * writing both labels, and reset returns the panel to a stopped state.
 */
package com.obtara.module.play.complete.tortavio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.widget.TipSeekBar;
import com.obtara.module.play.widget.VideoChartView;

import java.util.List;

public class PlayerControlPanel implements PlayerControl {
    /**
     * Protected, so subclasses can reach it; destroy() clears its click listener.
     */
    protected final ImageView playButton;
    private final VideoChartView chartView;
    private final TipSeekBar seekBar;
    private final TextView startTimeLabel;
    private final TextView endTimeLabel;
    private final TextView headsetTipsLabel;

    /**
     * Every id must exist under parent, since no method checks these fields for null.
     */
    public PlayerControlPanel(View parent) {
        playButton = (ImageView) parent.findViewById(R.id.player_process_btn);
        chartView = (VideoChartView) parent.findViewById(R.id.video_chart);
        seekBar = (TipSeekBar) parent.findViewById(R.id.music_seek_bar);
        startTimeLabel = (TextView) parent.findViewById(R.id.start_time_label);
        endTimeLabel = (TextView) parent.findViewById(R.id.end_time_label);
        headsetTipsLabel = (TextView) parent.findViewById(R.id.textViewHeadSetTips);
    }

    @Override
    public void updateTimes(long startTimeMillis, long endTimeMillis) {
        setStartTimeText(StringUtils.formatDuration(startTimeMillis));
        setEndTimeText(StringUtils.formatDuration(endTimeMillis));
    }

    @Override
    public void showPlayState() {
        // The content description changes with the icon, so the state shown can be read from the
        // view; the play icon is what reset() restores.
        playButton.setImageDrawable(ArmsUtils.getContext().getResources().getDrawable(R.drawable.performace_finished_btn_play));
        playButton.setContentDescription("complete_player_play");
    }

    @Override
    public void showPauseState() {
        playButton.setImageDrawable(ArmsUtils.getContext().getResources().getDrawable(R.drawable.performace_finished_btn_pause));
        playButton.setContentDescription("complete_player_pause");
    }

    @Override
    public void setEndTimeText(String text) {
        endTimeLabel.setText(text);
    }

    @Override
    public void setChart(List<PlaySingChorusTrack> tracks) {
        chartView.setPlaySingTrackList(tracks);
    }

    @Override
    public void setChartIfNotEmpty(List<PlaySingChorusTrack> tracks) {
        // Keeps the previous chart when the list is null or empty, whereas setChart passes any
        // list through.
        if (!ValidationUtils.isEmptyCollection(tracks)) {
            chartView.setPlaySingTrackList(tracks);
        }
    }

    @Override
    public void setSeekListener(CompletePromptPanelFragment.MusicSeekListener listener) {
        // The same seek bar listener is detached again by destroy().
        seekBar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void setStartTimeText(String text) {
        startTimeLabel.setText(text);
    }

    @Override
    public void reset() {
        // Zeroes the seek bar, writes 00:00 into the start label and shows the play icon; the end
        // label and chart stay as they were.
        setProgress(0);
        startTimeLabel.setText("00:00");
        showPlayState();
    }

    @Override
    public void destroy() {
        // Drops both listeners so the views no longer call back into their owners.
        playButton.setOnClickListener(null);
        seekBar.setOnSeekBarChangeListener(null);
    }

    @Override
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void setHeadsetTipsVisible(boolean visible) {
        // Hidden uses GONE, so the tip takes no space in the layout.
        headsetTipsLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
