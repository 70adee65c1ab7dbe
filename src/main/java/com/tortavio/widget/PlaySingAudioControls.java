/*
 * Binds a panel of playback and mixing controls to a presenter and a PlaySingChorusTrack, keeping
 * the track's volume, sound image and offset in step with seek bars and buttons. bindViews must
 * run first: it stores the presenter, track and chorus flag, reads the duration and wires the
 * listeners. Each edit goes through an apply method that writes one property onto the shared
 * track, then refreshTrack sends the whole track back to the presenter. Presenter progress flows
 * the other way and moves the music seek bar.
 */
package com.tortavio.widget;

import com.obtara.module.ktv.R;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortavio.record.complete.fragment.presenter.PromptPresenterContract;
import com.tortavio.record.complete.fragment.presenter.VideoPromptPanelPresenter;
import com.tortavio.record.view.PopSeekBar;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Holds views found under one root view; the listener fields read these, so none of them should
 * fire before bindViews has assigned them.
 */
public class PlaySingAudioControls {
    /**
     * Each method and anonymous class starts with PatchProxy.proxy; when it reports the call as
     * supported, the body is skipped, and click handlers still report the click to
     * SensorsDataAutoTrackHelper before returning.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Total length in milliseconds, read once from the presenter at bind time; both the progress
     * display and the seek release scale against it.
     */
    private long durationMs;
    /**
     * Fixed in bindViews; it decides the labels and which presenter update refreshTrack calls.
     */
    private boolean chorus;
    private PlaySingChorusTrack track;
    private PromptPresenterContract player;
    private TipSeekBar musicSeekBar;
    private PopSeekBar audioSeekBar;
    private PlaySingAdjustAlignSeekBar lastMoveSeekBar;
    private PlaySingAdjustAlignSeekBar toneSeekBar;
    private View resetLayout;
    private TextView resetText;
    private ImageView resetIcon;
    private ImageView moveLeftButton;
    private ImageView moveRightButton;

    /**
     * Call once per root view before any control is used; the track passed in is the object that
     * every later edit changes and resends.
     */
    public void bindViews(PromptPresenterContract presenter, ViewGroup rootView,
                          final PlaySingChorusTrack track, String tipsText, View.OnClickListener resetListener, boolean chorus) {
        if (PatchProxy.proxy(new Object[]{presenter, rootView, track, tipsText, resetListener, new Byte(chorus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6608, new Class[]{PromptPresenterContract.class, ViewGroup.class, PlaySingChorusTrack.class, String.class, View.OnClickListener.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.track = track;
        this.chorus = chorus;
        this.player = presenter;
        // Read before the status listener is registered, so the first onProgress call already has
        // a duration to divide by.
        this.durationMs = presenter.getDuration();

        presenter.setOnStatusListener(this.progressListener);

        this.musicSeekBar = (TipSeekBar) rootView.findViewById(R.id.music_seek_bar);
        musicSeekBar.setOnSeekBarChangeListener(this.musicSeekListener);

        TextView audio = (TextView) rootView.findViewById(R.id.audio);
        // The chorus flag picks the first label, otherwise the second; lastMoveSeekBar below uses
        // that same first label as its tips text in chorus mode and an empty one otherwise.
        audio.setText(chorus ? "人声" : "音量");
        audioSeekBar = (PopSeekBar) rootView.findViewById(R.id.audio_seekbar);
        audioSeekBar.setOnPopSeekBarChangeListener(audioListener);
        // The initial volume is set in a posted Runnable, so it runs from the view's message queue
        // after bindViews returns and reads getMax at that time; a volume of 0.5 on a bar with max
        // 100 gives progress 50.
        audioSeekBar.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6622, new Class[0], Void.TYPE).isSupported) {
                    audioSeekBar.setProgress((int) (track.getVolume() * ((float) audioSeekBar.getMax())));
                }
            }
        });

        toneSeekBar = (PlaySingAdjustAlignSeekBar) rootView.findViewById(R.id.adjust_tone_seekbar);
        toneSeekBar.setAllowDrawTips(false);
        toneSeekBar.setOnMidSeekBarChangeListener(toneListener);
        // The stored sound image is multiplied by 10 to get a bar position, the inverse of the
        // division in toneListener; an image of 3 lands at position 30.
        toneSeekBar.setPosition((float) (track.getSoundImage() * 10));

        resetLayout = rootView.findViewById(R.id.audio_move_reset_layout);
        resetText = (TextView) resetLayout.findViewById(R.id.audio_move_reset_btn);
        // Clicking the layout resets the offset through the resetListener field.
        resetLayout.setOnClickListener(this.resetListener);

        moveLeftButton = (ImageView) rootView.findViewById(R.id.audio_move_to_left);
        moveRightButton = (ImageView) rootView.findViewById(R.id.audio_move_to_right);

        lastMoveSeekBar = (PlaySingAdjustAlignSeekBar) rootView.findViewById(R.id.audio_last_move_seek_bar);
        if (chorus) {
            lastMoveSeekBar.setTipsText("人声");
        } else {
            lastMoveSeekBar.setTipsText("");
        }
        // Each move button is wired only if the layout has it. Left steps the thumb with false,
        // right with true; the handler then reads the resulting position, writes it as the track
        // offset and enables reset only for a nonzero offset, so stepping back to 0 greys it out
        // again.
        if (moveLeftButton != null) {
            moveLeftButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6623, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    lastMoveSeekBar.stepThumb(false);
                    int offset = lastMoveSeekBar.getCurrentPosition();
                    applyOffset(offset);
                    setResetEnabled(offset == 0 ? false : true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (moveRightButton != null) {
            moveRightButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6624, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    lastMoveSeekBar.stepThumb(true);
                    int offset = lastMoveSeekBar.getCurrentPosition();
                    applyOffset(offset);
                    setResetEnabled(offset == 0 ? false : true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (lastMoveSeekBar != null) {
            lastMoveSeekBar.setOnMidSeekBarChangeListener(lastMoveListener);
            // Restoring the stored offset as the thumb position brings the bar back to the track's
            // current alignment.
            lastMoveSeekBar.setPosition((float) track.getOffset());
        }
    }

    /**
     * Switches the reset control between active and inactive; the icon is dimmed to 0.2 alpha
     * rather than hidden.
     */
    private void setResetEnabled(boolean enabled) {
        if (!PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6603, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            resetLayout.setEnabled(enabled);
            resetIcon.setAlpha(enabled ? 1.0f : 0.2f);
            resetText.setEnabled(enabled);
        }
    }

    /**
     * Each apply method writes one property on the shared track and resends the whole track, so
     * successive edits build up on the same object.
     */
    private void applySoundImage(int image) {
        if (!PatchProxy.proxy(new Object[]{new Integer(image)}, this, changeQuickRedirect, false, 6605, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.track.setSoundImage(image);
            refreshTrack();
        }
    }

    private void applyVolume(float volume) {
        if (!PatchProxy.proxy(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 6604, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            this.track.setVolume(volume);
            refreshTrack();
        }
    }

    private void applyOffset(int offset) {
        if (!PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 6606, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.track.setOffset(offset);
            refreshTrack();
        }
    }

    /**
     * The chorus flag set at bind time picks updatePlaySingChorusTrack or
     * updatePlaySingAccompanyTrack; either way the full track is sent.
     */
    private void refreshTrack() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6607, new Class[0], Void.TYPE).isSupported) {
            if (this.chorus) {
                this.player.updatePlaySingChorusTrack(this.track);
            } else {
                this.player.updatePlaySingAccompanyTrack(this.track);
            }
        }
    }

    private VideoPromptPanelPresenter.ProgressListener progressListener = new VideoPromptPanelPresenter.ProgressListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onProgress(float progress) {
            if (!PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 6619, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                // Progress is multiplied by 1000 and by 100, then divided by the duration in ms,
                // which gives a percentage when progress counts seconds: progress 30 with
                // durationMs 120000 gives 30·1000·100/120000 = 25. The float result is truncated
                // to int.
                musicSeekBar.setProgress((int) (((((float) 1000) * progress) * ((float) 100)) / ((float) durationMs)));
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener musicSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Only user-driven changes are stored, so a setProgress call from onProgress never
        // overwrites the position the user dragged to.
        int lastProgress;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                this.lastProgress = progress;
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the last user-set progress becomes a fraction of the bar and is
            // multiplied by durationMs/1000, a long division that drops partial seconds: progress
            // 50 of max 100 with durationMs 125900 gives 0.5 × 125 = 62.5. A touch without any
            // drag reuses the previous lastProgress, which starts at 0.
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 6620, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                return;
            }
            // Share of the bar times the duration in whole seconds
            player.setEffectVolume(this.lastProgress * 1.0f / seekBar.getMax() * (durationMs / 1000L), true);
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    private PopSeekBar.OnPopSeekBarChangeListener audioListener = new PopSeekBar.OnPopSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        // Volume is applied only when the drag ends, not while moving; progress over getMax gives
        // a fraction, so 80 of 100 yields 0.8.
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 6615, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                Log.d("PlaySingLayout", "adjustToneChangListener onProgressChanged()");
                applyVolume(((float) seekBar.getProgress()) / ((float) audioSeekBar.getMax()));
            }
        }
    };

    /**
     * Drag updates only log; the track's sound image changes only on confirmation.
     */
    private PlaySingAdjustAlignSeekBar.MidSeekBarChangeListener toneListener = new PlaySingAdjustAlignSeekBar.MidSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onProgressChanged(int progress) {
            if (!PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 6616, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                Log.d("PlaySingLayout", "adjustToneChangListener onProgressChanged()");
            }
        }

        public void onProgressConfirmed(int progress) {
            if (!PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 6617, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                Log.d("PlaySingLayout", "adjustToneChangListener onStopTrackingTouch()" + progress);
                // Integer division maps the bar position back to a sound image, so 37 becomes 3
                // and positions 30 to 39 all give image 3; negative positions truncate toward
                // zero.
                applySoundImage(progress / 10);
            }
        }
    };

    /**
     * Writes offset 0 to the track first, then moves the bar and its thumb to match, and disables
     * the reset control until the offset moves again.
     */
    private View.OnClickListener resetListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SensorsDataInstrumented
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6618, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            applyOffset(0);
            lastMoveSeekBar.setPosition((float) 0);
            lastMoveSeekBar.resetThumb();
            setResetEnabled(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Unlike the tone bar, the alignment bar applies every change during the drag, sending the
     * track to the presenter for each progress update; confirmation does nothing.
     */
    private PlaySingAdjustAlignSeekBar.MidSeekBarChangeListener lastMoveListener = new PlaySingAdjustAlignSeekBar.MidSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onProgressChanged(int progress) {
            if (!PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 6621, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                applyOffset(progress);
                // Same rule as the move buttons: reset is available exactly when the offset is
                // nonzero.
                setResetEnabled(progress == 0 ? false : true);
            }
        }

        public void onProgressConfirmed(int progress) {
        }
    };
}
