/*
 * Wires one track's control panel to a player. bind stores the track, the player and whether it is
 * a chorus track, looks up the panel's views and attaches the listeners held in fields. Volume,
 * sound image and offset changes all write into the shared track object and then go through
 * refreshTrack, which pushes the whole track to the player as a chorus or accompaniment update.
 * Playback progress from the player moves the music bar, and releasing that bar seeks the player.
 * bind must run before any listener fires, because the views, track and player fields stay null
 * until then.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.utils.DeviceInfo;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.fragment.presenter.FragmentPresenter;
import com.obtara.module.play.complete.tortavio.fragment.presenter.PlaySingPlayerControl;
import com.obtara.module.play.mvp.playsing.record.view.PopSeekBar;
import com.obtara.module.play.widget.PlaySingAdjustAlignSeekBar;
import com.obtara.module.play.widget.TipSeekBar;

import java.util.ArrayList;
import java.util.List;

public class PlaySingLayout {

    /**
     * Static redirect read by every PatchProxy.proxy guard below; when a guard reports the call as
     * supported, the rest of that method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private PlaySingPlayerControl player;

    private TipSeekBar musicSeekBar;

    //音量
    private PopSeekBar volumeSeekBar;

    private PlaySingAdjustAlignSeekBar toneSeekBar;

    //移动
    private PlaySingAdjustAlignSeekBar lastMoveSeekBar;
    private View audioMoveResetLayout;
    private ImageView audioMoveResetBg;
    private ImageView moveToLeftButton;
    private ImageView moveToRightButton;
    private TextView audioMoveResetBtn;

    /**
     * Set in bind from player.getCurrentPosition(). It is the divisor in onProgress and, after
     * whole-second integer division, the seek scale in seekListener.
     */
    private long duration;
    private PlaySingChorusTrack track;
    private boolean isChorus;

    /**
     * Solo state for the solo button; starts false and flips on each accepted tap.
     */
    private boolean soloed = false;

    // 音量
    private PopSeekBar.PopSeekBarListener volumeListener = new PopSeekBar.PopSeekBarListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 19441, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }

            Log.d("PlaySingLayout", "adjustToneChangListener onProgressChanged()");
            // Maps the bar to a 0..1 fraction in float arithmetic, so progress 80 of max 100 sets
            // the track volume to 0.8. Only a released drag reaches the track; intermediate values
            // are never applied.
            final float volume = ((float) seekBar.getProgress() / volumeSeekBar.getMax());
            setVolumeLevel(volume);
        }

        //Do Nothing
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        //Do Nothing
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

    };

    /**
     * Stores the sound image on the shared track, then pushes the whole updated track to the
     * player.
     */
    private void updateSoundImage(final int soundImage) {

        if (PatchProxy.proxy(new Object[]{soundImage}, this, changeQuickRedirect, false, 19431, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        track.setSoundImage(soundImage);
        refreshTrack();
    }

    private PlaySingAdjustAlignSeekBar.MidSeekBarChangeListener toneListener = new PlaySingAdjustAlignSeekBar.MidSeekBarChangeListener() {

        @Override
        public void onPositionChanged(int position) {

            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19443, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            Log.d("PlaySingLayout", "adjustToneChangListener onStopTrackingTouch()" + position);

            // The bar works in tenths. Integer division maps position 35 to image 3 and -15 to -1
            // (truncation toward zero), the inverse of the *10 in bind. Only the released position
            // is applied; onPositionChanging just logs.
            updateSoundImage(position / 10);
        }

        @Override
        public void onPositionChanging(int position) {

            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19442, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            Log.d("PlaySingLayout", "adjustToneChangListener onProgressChanged()");

        }

    };

    private View.OnClickListener resetClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {

            // Every exit path, including the early return, reports the click to
            // SensorsDataAutoTrackHelper.
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19444, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // 修改模型数据
            setOffsetValue(0);
            //修改界面
            lastMoveSeekBar.setPosition(0);
            // The model is changed first, then the bar is put back at 0. The reset control stays
            // disabled until a move makes the offset nonzero again.
            lastMoveSeekBar.reset();
            setResetEnabled(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    };

    private FragmentPresenter.PresenterView progressListener = new FragmentPresenter.PresenterView() {

        @Override
        public void onProgress(float progressValue) {

            if (PatchProxy.proxy(new Object[]{new Float(progressValue)}, this, changeQuickRedirect, false, 19445, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // Float arithmetic because progressValue is float. With progressValue 30 and duration
            // 120000, 30*1000*100/120000 gives 25. A positive value over a duration of 0 gives
            // infinity, which the int cast turns into Integer.MAX_VALUE.
            final int progress = (int) (progressValue * 1000.0f * 100.0f / duration);
            musicSeekBar.setProgress(progress);

        }

    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        // Last user-made progress. Programmatic setProgress calls from onProgress are skipped so
        // they cannot overwrite it. Stays 0 if the user never moved the bar.
        private int progress;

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
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 19446, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                return;
            }

            // duration/1000 is long division, so 120000 gives 120 and 1500 gives 1. Progress 50 of
            // max 100 then passes 0.5*120 = 60.0 to player.setVolume with true.
            player.setVolume(1.0f * progress / seekBar.getMax() * (duration / 1000), true);
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }

    };

    private PlaySingAdjustAlignSeekBar.MidSeekBarChangeListener moveListener = new PlaySingAdjustAlignSeekBar.MidSeekBarChangeListener() {

        @Override
        public void onPositionChanging(int position) {

            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19447, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // Applied on every intermediate position, so the offset follows the drag live, unlike
            // the tone bar, which waits for release.
            setOffsetValue(position);
            setResetEnabled(position != 0);
        }

        @Override
        public void onPositionChanged(int position) {

        }

    };

    /**
     * A disabled control dims its background to 20% alpha; the layout and the label follow the
     * same flag.
     */
    private void setResetEnabled(boolean enable) {

        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19429, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        audioMoveResetLayout.setEnabled(enable);
        audioMoveResetBg.setAlpha(enable ? 1.0f : 0.2f);
        audioMoveResetBtn.setEnabled(enable);
    }

    private void setVolumeLevel(final float volume) {

        if (PatchProxy.proxy(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 19430, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        //音频数据更新
        track.setVolume(volume);
        refreshTrack();
    }

    private void setOffsetValue(final int offset) {

        if (PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 19432, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        track.setOffset(offset);
        refreshTrack();
    }

    /**
     * Every model change ends here. isChorus, fixed in bind, picks which player update receives
     * the whole track.
     */
    private void refreshTrack() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19433, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (isChorus) {
            player.updatePlaySingChorusTrack(track);
        } else {
            player.updatePlaySingAccompanyTrack(track);
        }
    }

    /**
     * Must be the first call, since it fills the fields that the listener fields read.
     * closeListener goes to the delete button and title to the name label.
     */
    public void bind(PlaySingPlayerControl player, ViewGroup controlPanel, final PlaySingChorusTrack track,
                     String title, View.OnClickListener closeListener, boolean isChorus) {

        if (PatchProxy.proxy(new Object[]{player, controlPanel, track, title, closeListener, new Byte(isChorus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19434, new Class[]{PlaySingPlayerControl.class, ViewGroup.class, PlaySingChorusTrack.class, String.class, View.OnClickListener.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.track = track;
        this.isChorus = isChorus;
        this.player = player;

        // The player's current position at bind time becomes the duration used by the progress and
        // seek conversions.
        duration = player.getCurrentPosition();

        // From here on, player progress reaches progressListener and moves the music bar.
        player.setPlayerCallback(progressListener);

        musicSeekBar = controlPanel.findViewById(R.id.music_seek_bar);
        musicSeekBar.setOnSeekBarChangeListener(seekListener);

        View deleteBtn = controlPanel.findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(closeListener);

        View soloButton = controlPanel.findViewById(R.id.track_solo_btn);
        soloButton.setSelected(false);
        setupSoloButton(soloButton);

        TextView trackNameTextView = controlPanel.findViewById(R.id.track_name);
        trackNameTextView.setText(title);

        TextView audio = (TextView) controlPanel.findViewById(R.id.audio);
        // The same bar is labelled as voice for chorus tracks and as volume otherwise.
        audio.setText(isChorus ? "人声" : "音量");
        volumeSeekBar = (PopSeekBar) controlPanel.findViewById(R.id.audio_seekbar);
        volumeSeekBar.setOnPopSeekBarChangeListener(volumeListener);
        // The initial volume is posted to the bar's message queue, so it is applied after bind
        // returns. It is set as track volume times the bar max, so 0.8 of 100 gives 80.
        volumeSeekBar.post(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19448, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                volumeSeekBar.setProgress((int) (track.getVolume() * volumeSeekBar.getMax()));
            }

        });

        toneSeekBar = (PlaySingAdjustAlignSeekBar) controlPanel.findViewById(R.id.adjust_tone_seekbar);
        toneSeekBar.setAllowDrawTips(false);
        toneSeekBar.setOnMidSeekBarChangeListener(toneListener);
        // Inverse of toneListener's division: image 3 shows as position 30.
        toneSeekBar.setPosition((track.getSoundImage()) * 10);

        audioMoveResetLayout = controlPanel.findViewById(R.id.audio_move_reset_layout);
        audioMoveResetBg = audioMoveResetLayout.findViewById(R.id.audio_move_reset_bg);
        audioMoveResetBtn = audioMoveResetLayout.findViewById(R.id.audio_move_reset_btn);
        audioMoveResetLayout.setOnClickListener(resetClickListener);

        moveToLeftButton = controlPanel.findViewById(R.id.audio_move_to_left);
        moveToRightButton = controlPanel.findViewById(R.id.audio_move_to_right);

        lastMoveSeekBar = (PlaySingAdjustAlignSeekBar) controlPanel.findViewById(R.id.audio_last_move_seek_bar);
        // Only chorus tracks get a tip label on the move bar.
        if (isChorus) {
            lastMoveSeekBar.setTipsText("人声");
        } else {
            lastMoveSeekBar.setTipsText("");
        }

        // Both step buttons are optional in the layout. Each lets the bar take one step, then
        // reads back the bar's position, so the bar's own step size and limits decide the offset.
        // Reset is enabled only when that offset is nonzero.
        if (moveToLeftButton != null) {
            moveToLeftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(final View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19449, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // 1.移动进度条
                    lastMoveSeekBar.stepPosition(false);

                    // 2. 获取新的位置
                    final int position = lastMoveSeekBar.getCurrentPosition();

                    // 3. 更改模型
                    setOffsetValue(position);

                    // 4. 更改按钮状态
                    setResetEnabled(position != 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
        }

        if (moveToRightButton != null) {
            moveToRightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(final View v) {

                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19450, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // 1.移动进度条
                    lastMoveSeekBar.stepPosition(true);

                    // 2. 获取新的位置
                    final int position = lastMoveSeekBar.getCurrentPosition();

                    // 3. 更改模型
                    setOffsetValue(position);

                    // 4. 更改按钮状态
                    setResetEnabled(position != 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
        }

        // The saved offset is placed on the bar after the move listener is attached.
        if (lastMoveSeekBar != null) {
            lastMoveSeekBar.setOnMidSeekBarChangeListener(moveListener);
            lastMoveSeekBar.setPosition(track.getOffset());
        }

    }

    private void setupSoloButton(final View soloButton) {

        if (PatchProxy.proxy(new Object[]{soloButton}, this, changeQuickRedirect, false, 19435, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // One-element list holding this track's wav path, built once and reused for every toggle.
        final List<String> finalSoloTracks = new ArrayList<>();
        CLog.d("PlaySingLayout", track.getWavPath());
        finalSoloTracks.add(track.getWavPath());
        soloButton.setOnClickListener(view -> {

            if (PatchProxy.proxy(new Object[]{finalSoloTracks, soloButton, view}, this, changeQuickRedirect, false, 19436,
                    new Class[]{List.class, View.class, View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Rapid repeat taps are dropped before the player or soloed change, so the two cannot
            // drift apart. Dropped taps are still reported to the click tracker.
            if (DeviceInfo.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The player gets the new state first; then the field flips and the button's selected
            // state mirrors it.
            player.setStreamSoloStatus(finalSoloTracks, !soloed);
            soloButton.setSelected(soloed = !soloed);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
    }

}
