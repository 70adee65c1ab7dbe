/*
 * View holder that implements PlayerControls over widgets found once, by ID, in the view passed to
 * the constructor. Calls push formatted time text, seek-bar progress and the play or pause icon.
 * reset sets the progress to 0, the start label to "00:00" and shows the play icon. destroy
 * detaches the click and seek listeners.
 */
package com.tortavio.record.complete.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.record.complete.fragment.CompletePromptPanelFragment;
import com.tortavio.record.view.VideoChartView;
import com.tortavio.widget.TipSeekBar;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.ktv.R;

/**
 * 播放器相关控件的view holder
 */
public class CompletePlayerControls implements PlayerControls {

    protected final ImageView playButton;
    private final VideoChartView videoChart;
    private final TipSeekBar seekBar;
    private final TextView startTimeLabel;
    private final TextView endTimeLabel;
    private final TextView headSetTipsView;

    public CompletePlayerControls(View view) {
        // The view must contain each of these IDs. Otherwise the field holds null and the first
        // call that uses it throws.
        this.playButton = (ImageView) view.findViewById(R.id.player_process_btn);
        this.videoChart = (VideoChartView) view.findViewById(R.id.video_chart);
        this.seekBar = (TipSeekBar) view.findViewById(R.id.music_seek_bar);
        this.startTimeLabel = (TextView) view.findViewById(R.id.start_time_label);
        this.endTimeLabel = (TextView) view.findViewById(R.id.end_time_label);
        this.headSetTipsView =view.findViewById(R.id.textViewHeadSetTips);
    }

    @Override
    public void updateTime(long startTime, long endTime) {
        // Both values go through StringUtils.formatDuration before reaching the labels.
        setStartTimeText(StringUtils.formatDuration(startTime));
        setEndTimeText(StringUtils.formatDuration(endTime));
    }

    @Override
    public void setStartTimeText(String text) {
        startTimeLabel.setText(text);
    }

    @Override
    public void reset() {
        setProgress(0);
        startTimeLabel.setText("00:00");
        showPlayIcon();
    }

    @Override
    public void destroy() {
        // Clearing both listeners stops the widgets from calling back into their owner after
        // teardown.
        playButton.setOnClickListener(null);
        seekBar.setOnSeekBarChangeListener(null);
    }


    @Override
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void showPauseIcon() {
        playButton.setImageDrawable(ArmsUtils.getContext().getResources().getDrawable(R.drawable.performace_finished_btn_pause));
        // The content description changes along with the icon, so the current state can be read
        // without inspecting the drawable.
        playButton.setContentDescription("complete_player_pause");
    }

    @Override
    public void setEndTimeText(String text){
        endTimeLabel.setText(text);
    }

    @Override
    public void setSeekBarListener(CompletePromptPanelFragment.SeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void showPlayIcon() {
        playButton.setImageDrawable(ArmsUtils.getContext().getResources().getDrawable(R.drawable.performace_finished_btn_play));
        playButton.setContentDescription("complete_player_play");
    }

    @Override
    public void setHeadSetTipsVisible(boolean show) {
        // GONE, rather than INVISIBLE, so the hidden tip takes no layout space.
        headSetTipsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
