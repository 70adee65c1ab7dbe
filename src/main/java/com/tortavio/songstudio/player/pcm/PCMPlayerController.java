/*
 * Drives a PCMPlayer set to the music stream and reports its progress to a Handler.
 * setAudioDataSource opens the file and prepares the player, which starts its decode thread. play
 * then starts the track and a Timer whose task posts the current time and duration every 50 ms,
 * both with offset added. stop cancels the timer and stops the player, after which
 * setAudioDataSource is needed again before playing. setHandler must be called before play or
 * restart, because the timer task posts through that Handler.
 */
package com.tortavio.songstudio.player.pcm;

import android.media.AudioManager;
import android.os.Handler;

import com.tortavio.songstudio.player.IPlayerController;
import com.tortavio.songstudio.recording.service.PlayerService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放管理类
 */
public class PCMPlayerController implements PCMPlayer.OnBufferingUpdateListener,
         PCMPlayer.OnCompletionListener, PCMPlayer.OnPreparedListener,
        IPlayerController {
   
    public PCMPlayer mediaPlayer;
    /**
     * Milliseconds added to both the reported current time and the duration, e.g. offset 2000
     * turns a 500 ms position into 2500.
     */
    public int offset = 0;
    private Handler mHander;


    private Timer mTimer;
    private TimerTask myTimerTask = null;

    /**
     * Controller-level flag that play sets and stop clears. restart leaves it alone, and it is
     * separate from the player's own isPlaying.
     */
    private boolean isPlaying = false;

    public PCMPlayerController() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new PCMPlayer();
                // 设置音频流类型为音乐
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 每隔50毫秒，获取播放器当前进度
     */
    class MusicTimerTask extends TimerTask {

        @Override
        public void run() {
            int currentTime = getPlayerCurrentTime();
            // A zero time sends no message. getPlayerCurrentTime also returns zero once the
            // stopped player's track is gone.
            if (currentTime == 0) {
                return;
            }
            // arg1 carries the current time and arg2 the duration, both in milliseconds with
            // offset added.
            mHander.sendMessage(mHander.obtainMessage(PlayerService.UPDATE_PLAY_VOICE_PROGRESS, currentTime,
                    getPlayerDuration()));
        }
    }

    private void timerStart() {
        if (mTimer == null) {
            mTimer = new Timer();
            myTimerTask = new MusicTimerTask();
            // No initial delay, then every 50 ms on the Timer's own thread.
            mTimer.schedule(myTimerTask, 0, 50);
        }
    }

    private void timerStop() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and timerStart builds
            // a fresh one.
            mTimer.cancel();
            mTimer = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
    }


    public int getCurrentPlayFrame() {
        try {
            return mediaPlayer.getCurrentPlayFrame();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前已播放的毫秒数
     */
    public int getCurrentTimeMills() {
        return mediaPlayer.getCurrentTimeMills();
    }

    public PCMPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 获取当前播放时间
     */
    public int getPlayerCurrentTime() {
        try {
            // After the player is stopped its track reference is null and this call throws; the
            // catch turns that into 0.
            return mediaPlayer.getCurrentTimeMills() + offset;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getPlayerCurrentTimeWithoutOffset() {
        try {
            return mediaPlayer.getCurrentTimeMills();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取播放歌曲的总时长
     */
    public int getPlayerDuration() {
        try {
            if (mediaPlayer != null)
                return mediaPlayer.getDuration() + offset;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void onBufferingUpdate(PCMPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(PCMPlayer mp) {
    }

    @Override
    public void onPrepared(PCMPlayer mp) {
    }

    public void pause() {
    }

    /**
     * 开始播放
     */
    public void play() {
        // timerStart does nothing while mTimer exists, so the timer is stopped first to restart
        // the 50 ms schedule.
        timerStop();
        isPlaying = true;
        timerStart();
        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    public void restart() {
        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Starts the timer only if none is running.
        timerStart();
    }

    /**
     * 改变播放器播放当前位置
     */
    public void seekToPosition(float pro) {

        try {
            // Seeks only while the player's isPlaying flag is set; its start sets the flag and its
            // prepare clears it.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekToPosition(pro);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置播放路径
     */
    public boolean setAudioDataSource(String audioPath, int sampleRate, int channelCount) {
        // setDataSource opens the file and derives the duration. prepare then builds the track and
        // starts the decode thread, which waits until play.
        boolean isDataSource = mediaPlayer.setDataSource(audioPath, sampleRate, channelCount);
        if (isDataSource) {
            mediaPlayer.prepare();
        }
        return isDataSource;
    }


    public void setHandler(Handler handler) {
        this.mHander = handler;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // The timer goes first so no progress is polled while the player tears down its track.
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

}
