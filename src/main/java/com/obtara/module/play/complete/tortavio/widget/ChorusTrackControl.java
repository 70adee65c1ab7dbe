/*
 * Wires the controls of one track row to a PlaySingChorusTrack and a PromptPlayerContract. bind()
 * must run before any listener fires: it stores the track, mode and contract, reads the length,
 * registers for playback progress, and attaches listeners to the seek, volume, pan (sound image),
 * offset, reset, step and solo views. Each edit first changes the track, then commitTrack() sends
 * the whole track back through the contract, as a chorus or accompaniment track depending on
 * chorusMode. Volume and pan are applied only when the control is released, while the offset is
 * applied on every position change.
 */
package com.obtara.module.play.complete.tortavio.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.jess.arms.utils.CLog;
import com.utils.DeviceInfo;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.fragment.publish.VideoPromptPanelPresenter;
import com.obtara.module.play.complete.tortavio.fragment.publish.PromptPlayerContract;
import com.obtara.module.play.mvp.playsing.record.view.PopSeekBar;
import com.obtara.module.play.widget.PlaySingAdjustAlignSeekBar;
import com.obtara.module.play.widget.TipSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 单条轨道的控制：音量、声像、偏移与独奏
 */
public class ChorusTrackControl {

    private static final String TAG = "PlaySingLayout";

    //播放器, 事件回调，轨道，是否是和音轨道
    private PlaySingChorusTrack track;
    private PromptPlayerContract trackCallback;
    /**
     * Flipped by each accepted solo click; starts false to match the solo view being deselected in
     * bind().
     */
    private boolean soloSelected = false;
    /**
     * Selects which contract update method commitTrack() calls and which label texts bind() shows.
     */
    private boolean chorusMode;

    private TipSeekBar progressSeekBar;
    private PopSeekBar volumeSeekBar;
    private PlaySingAdjustAlignSeekBar toneSeekBar;
    private View resetLayout;
    private ImageView resetIcon;
    private TextView resetText;
    private ImageView moveLeftButton;
    private ImageView moveRightButton;
    private PlaySingAdjustAlignSeekBar lastMoveSeekBar;

    /**
     * Set in bind() from getPlaybackPosition() and used by both progress conversions as the track
     * length in milliseconds.
     */
    private long durationMillis;

    private PopSeekBar.ProgressListener volumeListener = new PopSeekBar.ProgressListener() {


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "adjustToneChangListener onProgressChanged()");
            // Volume is sent only on release, as a fraction of the bar's maximum: progress 50 of
            // max 100 applies 0.5.
            int progress = seekBar.getProgress();
            applyVolume((float) progress / (float) volumeSeekBar.getMax());
        }
    };
    private PlaySingAdjustAlignSeekBar.OnAlignChangeListener toneListener = new PlaySingAdjustAlignSeekBar.OnAlignChangeListener() {

        @Override
        public void onPositionChanged(int position) {
            Log.d(TAG, "adjustToneChangListener onProgressChanged()");
        }

        @Override
        public void onPositionReleased(int newPosition) {
            Log.d(TAG, "adjustToneChangListener onStopTrackingTouch()" + newPosition);
            // The pan bar works in tenths of the stored sound image (bind() sets it to
            // getSoundImage() * 10), and integer division maps it back, so a release at 35 applies
            // 3.
            applyTone(newPosition / 10);
        }
    };
    private View.OnClickListener resetClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Zeroes the track offset first, then returns the offset bar to its zero position, and
            // disables reset because there is no offset left to undo.
            applyOffset(0);
            lastMoveSeekBar.setPosition(0);
            lastMoveSeekBar.resetPosition();
            setResetEnabled(false);
        }
    };
    private VideoPromptPanelPresenter.ProgressListener progressListener = new VideoPromptPanelPresenter.ProgressListener() {

        @Override
        public void onProgress(float progress) {
            // progress is in seconds: times 1000 gives milliseconds and times 100 gives a
            // percentage of durationMillis, so 30 s of a 120000 ms track sets 25.
            progressSeekBar.setProgress((int) (progress * 1000 * 100 / durationMillis));
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Holds the last value moved by the user; programmatic setProgress calls from
        // progressListener are ignored so they cannot overwrite it.
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                this.progress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Turns the released position back into seconds: 25 of max 100 on a 120000 ms track
            // gives 0.25 * 120 = 30; durationMillis / 1000 is integer division, so part seconds
            // are dropped.
            trackCallback.setTrackVolume(progress * 1.0f / seekBar.getMax() * (durationMillis / 1000), true);
        }
    };
    private PlaySingAdjustAlignSeekBar.OnAlignChangeListener lastMoveListener = new PlaySingAdjustAlignSeekBar.OnAlignChangeListener() {

        @Override
        public void onPositionChanged(int position) {
            // Committed on every drag step, unlike volume and pan, and reset becomes available
            // whenever the offset is not zero.
            applyOffset(position);
            setResetEnabled(position != 0);
        }

        @Override
        public void onPositionReleased(int position) {
        }
    };

    private void applyTone(int position) {
        track.setSoundImage(position);
        commitTrack();
    }

    private void setResetEnabled(boolean enabled) {
        resetLayout.setEnabled(enabled);
        // The disabled state dims the icon to 20% opacity.
        resetIcon.setAlpha(enabled ? 1.0f : 0.2f);
        resetText.setEnabled(enabled);
    }

    private void applyVolume(float v) {
        track.setVolume(v);
        commitTrack();
    }

    private void applyOffset(int offset) {
        track.setOffset(offset);
        commitTrack();
    }

    /**
     * Sends the whole track, not just the changed field, so every apply method ends here.
     */
    private void commitTrack() {
        if (chorusMode) {
            trackCallback.updatePlaySingChorusTrack(track);
        } else {
            trackCallback.updatePlaySingAccompanyTrack(track);
        }
    }

    public void bind(final PromptPlayerContract contract, ViewGroup holder, final PlaySingChorusTrack track, String trackName, View.OnClickListener deleteListener, boolean chorusMode) {
        this.track = track;
        this.chorusMode = chorusMode;
        this.trackCallback = contract;
        // Read before registering for progress, since progressListener divides by it.
        durationMillis = contract.getPlaybackPosition();
        contract.setListener(progressListener);

        progressSeekBar = holder.findViewById(R.id.music_seek_bar);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        View trackDeleteView = holder.findViewById(R.id.delete_btn);
        trackDeleteView.setOnClickListener(deleteListener);
        View trackSoloView = holder.findViewById(R.id.track_solo_btn);

        // Solo always starts deselected on bind, matching soloSelected's initial false.
        trackSoloView.setSelected(false);
        bindSoloButton(trackSoloView);

        TextView textViewTitle = holder.findViewById(R.id.track_name);
        textViewTitle.setText(trackName);


        TextView textViewAudioLabel = holder.findViewById(R.id.audio);
        textViewAudioLabel.setText(chorusMode ? "人声" : "音量");

        volumeSeekBar = holder.findViewById(R.id.audio_seekbar);
        volumeSeekBar.setOnPopSeekBarChangeListener(volumeListener);
        // Posted so it runs after the bar is laid out; the stored volume fraction is scaled by the
        // max, so 0.8 of 100 sets 80.
        volumeSeekBar.post(new Runnable() {

            @Override
            public void run() {
                volumeSeekBar.setProgress((int) (track.getVolume() * volumeSeekBar.getMax()));
            }
        });

        toneSeekBar = holder.findViewById(R.id.adjust_tone_seekbar);
        toneSeekBar.setAllowDrawTips(false);
        toneSeekBar.setOnMidSeekBarChangeListener(toneListener);
        toneSeekBar.setPosition(track.getSoundImage() * 10);

        resetLayout = holder.findViewById(R.id.audio_move_reset_layout);
        resetIcon = resetLayout.findViewById(R.id.audio_move_reset_bg);
        resetText = resetLayout.findViewById(R.id.audio_move_reset_btn);
        resetLayout.setOnClickListener(resetClickListener);

        moveLeftButton = holder.findViewById(R.id.audio_move_to_left);
        moveRightButton = holder.findViewById(R.id.audio_move_to_right);
        lastMoveSeekBar = holder.findViewById(R.id.audio_last_move_seek_bar);
        // The offset bar's tip label depends on the mode: chorus tracks get a text, accompaniment
        // tracks an empty one.
        if (chorusMode) {
            lastMoveSeekBar.setTipsText("人声");
        } else {
            lastMoveSeekBar.setTipsText("");
        }
        // Each step button moves the thumb one step, reads the new position and commits it the
        // same way a drag does.
        if (moveLeftButton != null) {
            moveLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastMoveSeekBar.stepThumb(false);
                    int newPosition = lastMoveSeekBar.getCurrentPosition();
                    applyOffset(newPosition);
                    setResetEnabled(newPosition != 0);
                }
            });
        }
        if (moveRightButton != null) {
            moveRightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    lastMoveSeekBar.stepThumb(true);
                    int newPosition = lastMoveSeekBar.getCurrentPosition();
                    applyOffset(newPosition);
                    setResetEnabled(newPosition != 0);
                }
            });
        }

        // Attaches the drag listener and restores the offset already stored on the track.
        if (lastMoveSeekBar != null) {
            lastMoveSeekBar.setOnMidSeekBarChangeListener(lastMoveListener);
            lastMoveSeekBar.setPosition(track.getOffset());
        }
    }

    private void bindSoloButton(final View v) {
        final List<String> paths = new ArrayList<>();
        // The path list is built once at bind time, so the solo button keeps the wav path the
        // track had then.
        CLog.d(TAG, track.getWavPath());
        paths.add(track.getWavPath());
        v.setOnClickListener(view -> {
            // Rapid repeat clicks are dropped before any state changes.
            if (DeviceInfo.isFastClick()) {
                return;
            }
            // Sends the new state first, then flips soloSelected and the view's selected state
            // together so the two stay in step.
            trackCallback.setStreamSoloStatus(paths, !soloSelected);
            v.setSelected(soloSelected = !soloSelected);
        });
    }
}
