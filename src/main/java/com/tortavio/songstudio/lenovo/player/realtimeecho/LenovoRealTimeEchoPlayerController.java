/*
 * Adapts a LenovoWetAudioPlayer to IPlayerController: playback, seek, merge and effect calls are
 * forwarded to the player, and progress is reported to a Handler. play() and restart() set
 * isPlaying and start a 50 ms Timer whose task reads the player time plus offset and posts it as a
 * progress message. pause() and stop() cancel that timer and clear isPlaying, while release()
 * cancels it and releases the player. File-check results from the player arrive through onSuccess
 * and onFail and go to the same Handler, so setHandler must be called before any message can be
 * delivered.
 */
package com.tortavio.songstudio.lenovo.player.realtimeecho;

import android.media.AudioManager;
import android.os.Handler;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.MergeMusicInfo;
import com.tortavio.songstudio.player.IPlayerController;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.player.realtimeecho.RealTimeEchoPlayerController;
import com.tortavio.songstudio.record.mutedetector.OnCheckAudioMuteListener;

import java.util.Timer;
import java.util.TimerTask;

public class LenovoRealTimeEchoPlayerController extends RealTimeEchoPlayerController
        implements LenovoWetAudioPlayer.OnBufferingUpdateListener, LenovoWetAudioPlayer
        .OnCompletionListener, LenovoWetAudioPlayer.OnPreparedListener, OnCheckAudioMuteListener,
        IPlayerController {
    private Handler mHander;
    public LenovoWetAudioPlayer mediaPlayer;
    private boolean isPlaying = false;
    /**
     * Milliseconds added in getPlayerCurrentTime and getPlayerDuration, but not in
     * getCurrentTimeMills or getPlayerCurrentTimeWithoutOffset; for example a player time of 1200
     * with offset 300 reports 1500.
     */
    public int offset = 0;
    /**
     * Message what for file-check results: arg1 is 1 on success and 0 on failure, and arg2 is
     * always -1.
     */
    public static final int CHECK_AUDIO_FILE_FLAG = 1190943;

    private Timer mTimer;
    private TimerTask myTimerTask = null;

    /**
     * Any exception while building the player is swallowed and mediaPlayer stays null; only pause,
     * stop, release, play, getPlayerDuration and getRealTimeEachoMergerRate check for that. The
     * player reports completion and file checks back to this object.
     */
    public LenovoRealTimeEchoPlayerController(int channel, int vChannel, String recordMixId) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new LenovoWetAudioPlayer(channel, vChannel, recordMixId);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setCheckAudioFileListener(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setHandler(Handler mHandler) {
        this.mHander = mHandler;
    }

    @Override
    public void onPrepared(LenovoWetAudioPlayer mp) {
    }

    @Override
    public void onCompletion(LenovoWetAudioPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(LenovoWetAudioPlayer mp, int percent) {

    }

    /**
     * 停止timer定时
     */
    private void timerStop() {
        // Nulling mTimer matters because timerStart only schedules a task while mTimer is null.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
    }

    /**
     * 启动timer定时
     */
    private void timerStart() {
        // A second call while a timer exists does nothing. The task runs at once and then every 50
        // ms.
        if (mTimer == null) {
            mTimer = new Timer();
            myTimerTask = new MusicTimerTask();
            mTimer.schedule(myTimerTask, 0L, 50L);
        }
    }

    class MusicTimerTask extends TimerTask {
        @Override
        public void run() {
            // 获取当前播放时间
            int time = getPlayerCurrentTime();
            // A time of 0 is never posted, and 0 is also what an exception yields. The progress
            // message carries the time in arg1.
            if (time != 0 && mHander != null) {
                mHander.sendMessage(mHander.obtainMessage(PlayerService.UPDATE_PLAY_VOICE_PROGRESS, time, 0));
            }
        }
    }

    @Override
    public int getCurrentPlayFrame() {
        try {
            // Frame count from the track head; any exception, including a null player, gives 0.
            return mediaPlayer.getCurrentPlayFrame();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 供timer作类型的时间
     *
     * @return 播放器当前时间
     */
    @Override
    public int getPlayerCurrentTime() {
        try {
            return mediaPlayer.getCurrentTimeMills() + offset;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getCurrentTimeMills() {
        // The only time getter here without a try/catch; it returns the player time without
        // offset.
        return mediaPlayer.getCurrentTimeMills();
    }

    @Override
    public long getPlayerCurrentTimeWithoutOffset() {
        try {
            return mediaPlayer.getCurrentTimeMills();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getPlayerDuration() {
        try {
            if (mediaPlayer != null) {
                // The same offset as the current time is added, so time and duration stay on one
                // scale; a null player gives 0.
                return mediaPlayer.getDuration() + offset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public int getRealTimeEachoMergerRate() {
        // With no player, the merge progress is reported as 100.
        if (mediaPlayer != null) {
            return mediaPlayer.getRealTimeEachoMergerRate();
        }
        return 100;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void mergeMusic() {
        mediaPlayer.mergeMusic();
    }

    @Override
    public void moveAudioTrack(float timeMills) {
        mediaPlayer.moveAudioTrack(timeMills);
    }

    @Override
    public void pause() {
        // The timer is stopped first so that no progress is posted after the pause; isPlaying is
        // cleared even if pause throws.
        timerStop();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isPlaying = false;
    }

    @Override
    public void prepare() {
        mediaPlayer.prepare();
    }

    @Override
    public void release() {
        timerStop();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restart() {
        try {
            // The player is started only if it is not already playing.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Like play(), this sets isPlaying and restarts the position timer.
        isPlaying = true;
        timerStart();
    }

    @Override
    public void seekToPosition(float percent) {
        mediaPlayer.seekToPosition(percent);
    }

    @Override
    public boolean setAudioDataSource(MergeMusicInfo mergeMusicInfo, int channel, int recordMixID) {
        // prepare, which builds the AudioTrack and starts the merge thread, runs only when the
        // data source was accepted.
        boolean result = mediaPlayer.setDataSource(mergeMusicInfo, channel, recordMixID);
        if (result) {
            mediaPlayer.prepare();
        }
        return result;
    }

    @Override
    public void setAudioEffect(AudioEffect audioEffect) {
        mediaPlayer.setAudioEffect(audioEffect);
    }

    @Override
    public void stop() {
        timerStop();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isPlaying = false;
    }

    @Override
    public void play() {
        // timerStop comes first because timerStart ignores calls while a timer exists, so any old
        // timer is replaced. The timer starts before the player, and ticks that read 0 post
        // nothing.
        timerStop();
        isPlaying = true;
        timerStart();
        try {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail() {
        if (mHander != null) {
            mHander.sendMessage(mHander.obtainMessage(CHECK_AUDIO_FILE_FLAG, 0, -1));
        }
    }

    @Override
    public void onSuccess() {
        if (mHander != null)
            mHander.sendMessage(mHander.obtainMessage(CHECK_AUDIO_FILE_FLAG, 1, -1));
    }
}
