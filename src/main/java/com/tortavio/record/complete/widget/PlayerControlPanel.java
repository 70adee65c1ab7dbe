/*
 * Binds a playback panel's controls from an inflated layout (play/pause button, seek bar, start
 * and end time labels, chart view and headset tip) and drives them through PlayerControls. The
 * constructor looks up all six views once, and later calls only change text, icons, progress,
 * visibility or listeners on those references. reset brings the panel back to its start state by
 * routing through setProgress and showPlayIcon, and destroy drops the button and seek bar
 * listeners. Each method first offers the call to Robust's PatchProxy and runs its own body only
 * when no installed patch takes it.
 */
package com.tortavio.record.complete.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.record.complete.fragment.CompletePromptPanelFragment;
import com.tortavio.record.view.VideoChartView;
import com.tortavio.widget.TipSeekBar;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.module.ktv.R;

public class PlayerControlPanel implements PlayerControls{
    protected final ImageView playPauseButton;
    private final VideoChartView chartView;
    private final TipSeekBar seekBar;
    private final TextView startTimeLabel;
    private final TextView endTimeLabel;
    private final TextView headSetTipsView;

    /**
     * The layout must contain all six ids, because findViewById returns null for a missing one and
     * the first method that touches that field would then throw.
     */
    public PlayerControlPanel(View view) {
        playPauseButton = view.findViewById(R.id.player_process_btn);
        chartView = view.findViewById(R.id.video_chart);
        seekBar = view.findViewById(R.id.music_seek_bar);
        startTimeLabel = view.findViewById(R.id.start_time_label);
        endTimeLabel = view.findViewById(R.id.end_time_label);
        headSetTipsView = view.findViewById(R.id.textViewHeadSetTips);


    }

    /**
     * This is the Robust hot-patch hook that PatchProxy.proxy consults at the top of each method.
     * While no patch is loaded it stays null, and every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void updateTimeLabels(long curentTimeMs, long totalTimeMs) {
        // If a patch claims this method, the patched code has already run and the body is skipped.
        // Otherwise both times are formatted and written.
        if(PatchProxy.proxy(new Object[]{curentTimeMs, totalTimeMs}, this, changeQuickRedirect, false,2551,
                new Class[]{long.class, long.class}, void.class).isSupported){
            return;
        }
        // Both values are milliseconds formatted by StringUtils2.formatDuration. They are written
        // through the two setters, so a patch on either setter also applies here.
        setStartTimeText(StringUtils2.formatDuration(curentTimeMs));
        setEndTimeText(StringUtils2.formatDuration(totalTimeMs));
    }

    @Override
    public void setStartTimeText(String text) {
        if(PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,2552,
                new Class[]{String.class}, void.class).isSupported){
            return;
        }
        startTimeLabel.setText(text);
    }

    @Override
    public void setEndTimeText(String text) {
        if(PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,2553,
                new Class[]{String.class}, void.class).isSupported){
            return;
        }
        endTimeLabel.setText(text);
    }

    @Override
    public void setSeekBarListener(CompletePromptPanelFragment.SeekBarChangeListener seekBarListener) {
        if(PatchProxy.proxy(new Object[]{seekBarListener}, this, changeQuickRedirect, false,2557,
                new Class[]{CompletePromptPanelFragment.SeekBarChangeListener.class}, void.class).isSupported){
            return;
        }
        // This replaces any earlier listener, and destroy clears it again by passing null.
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public void showPauseIcon() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,2560,
                new Class[]{}, void.class).isSupported){
            return;
        }
        // The drawable is loaded through ArmsUtils' global context rather than the button's own.
        // The content description is switched together with the icon, so both always describe the
        // same state.
        playPauseButton.setImageDrawable(ArmsUtils.getContext()
                .getResources().getDrawable(R.drawable.performace_finished_btn_pause));
        playPauseButton.setContentDescription("complete_player_pause");
    }

    @Override
    public void showPlayIcon() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,2561,
                new Class[]{}, void.class).isSupported){
            return;
        }
        playPauseButton.setImageDrawable(ArmsUtils.getContext()
                .getResources().getDrawable(R.drawable.performace_finished_btn_play));
        playPauseButton.setContentDescription("complete_player_play");
    }

    @Override
    public void setHeadSetTipsVisible(boolean visible) {
        // The boolean is boxed as a Byte 1 or 0 in the patch argument array, while the declared
        // parameter type stays boolean.class.
        if(PatchProxy.proxy(new Object[]{new Byte(visible?(byte)1:(byte)0)}, this, changeQuickRedirect, false,2564,
                new Class[]{boolean.class}, void.class).isSupported){
            return;
        }
        // The tip uses GONE rather than INVISIBLE, so when hidden it takes no layout space.
        headSetTipsView.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    @Override
    public void reset() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,2549,
                new Class[]{}, void.class).isSupported){
            return;
        }
        // Only the start label returns to 00:00, and the end label keeps the last total duration.
        // The button goes back to the play icon.
        setProgress(0);
        startTimeLabel.setText("00:00");
        showPlayIcon();

    }

    @Override
    public void destroy() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,2554,
                new Class[]{}, void.class).isSupported){
            return;
        }
        // Clearing the listeners stops the button and seek bar from calling back, while the views
        // themselves stay referenced.
        playPauseButton.setOnClickListener(null);
        seekBar.setOnSeekBarChangeListener(null);
    }

    @Override
    public void setProgress(int progress) {
        if(PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false,2550,
                new Class[]{int.class}, void.class).isSupported){
            return;
        }
        // The value goes straight to the seek bar, whose own range applies. reset passes 0.
        seekBar.setProgress(progress);
    }
}
