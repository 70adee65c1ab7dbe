/*
 * Wraps a MatchMp3Player on the music stream and adds a progress timer around it. Load a source
 * with setAudioDataSource, which prepares the player only when loading succeeds. play then starts
 * both the player and a 50 ms timer. Each timer tick posts the current position plus offset to the
 * Handler given through setHandler, so that Handler must be set before play. stop cancels the
 * timer and stops the player.
 */
package com.tortavio.songstudio.player.match;

import android.media.AudioManager;
import android.os.Handler;

import com.tortavio.songstudio.player.IPlayerController;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.service.PlayerService;

import java.util.Timer;
import java.util.TimerTask;

public class MatchMp3PlayerController implements PlayerService.OnCompletionListener, IPlayerController {
    //初始化播放控制音视频播放器

    private Timer mTimer;
    /**
     * Created together with mTimer in timerStart and cleared together in timerStop, so a non-null
     * mTimer means progress ticks are running.
     */
    private TimerTask myTimerTask = null;
    public MatchMp3Player mediaPlayer;
    /**
     * Milliseconds added to reported position and duration. For example, offset 2000 with the
     * player at 500 ms reports 2500.
     */
    public int offset = 0;
    /**
     * Changed only by play and stop, not read from the player, so restart leaves it unchanged.
     */
    private boolean isPlaying = false;
    private Handler mHander;



    public MatchMp3PlayerController(){

        try {
            // Any exception during setup is ignored, so mediaPlayer can end up null. Methods that
            // check for null then return their fallback values.
            if (mediaPlayer == null) {
                mediaPlayer = new MatchMp3Player();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(this);
            }
        } catch (Exception ignored) {
        }
    }

    private void timerStart() {
        // The guard keeps repeated calls from scheduling a second timer alongside the first.
        if(mTimer == null) {
            // 新建一个 Timer
            mTimer = new Timer();
            // 新建 MusicTimerTask 任务
            myTimerTask = new MusicTimerTask();
            // runs immediately, then every 50 ms
            mTimer.schedule(myTimerTask, 0, 50);
        }
    }

    private void timerStop() {
        if (mTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared and the next timerStart
            // builds a new one.
            mTimer.cancel();
            mTimer = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
    }

    public int getAccompanySampleRate() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getAccompanySampleRate();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // -1 means there is no player or the player threw IllegalStateException.
        return -1;
    }


    public int getCurrentPlayFrame() {

        try {
            return mediaPlayer.getCurrentPlayFrame();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int getCurrentTimeMills() {
        return mediaPlayer.getCurrentTimeMills();
    }

    public MatchMp3Player getMediaPlayer() {
        return mediaPlayer;
    }

    public int getPlayerCurrentTime() {
        try {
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

    public int getPlayerDuration() {
        try {
            // The duration includes offset, on the same scale as getPlayerCurrentTime.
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
    public void onCompletion() {

    }

    public void pause() {

    }

    public void play() {
        //播放控制音频
        timerStop();
        isPlaying = true;
        timerStart();
        try {
            // Calling start only when the player is idle avoids restarting playback that is
            // already running.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the player and ticks but leaves isPlaying unchanged.
     */
    public void restart() {
        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        timerStart();
    }

    public boolean setAudioDataSource(String path, int duration) {
        boolean result = mediaPlayer.setDataSource(path, duration);
        // prepare runs only after a successful load. The caller receives setDataSource's result
        // unchanged.
        if (result) {
            mediaPlayer.prepare();
        }
        return result;
    }

    public boolean setAudioDataSource(String dir, String mainSongP, int startDurationMs) {
        boolean result = mediaPlayer.setDataSource(dir, mainSongP, startDurationMs);
        if (result) {
            mediaPlayer.prepare();
        }
        return result;
    }

    public void setHandler(Handler mHander) {
        this.mHander = mHander;
    }

    public void setMusicSourceFlag(MusicSourceFlag sourceFlag) {
        try {
            if (mediaPlayer != null)
                mediaPlayer.setMusicSourceFlag(sourceFlag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setVolume(float value) {
        mediaPlayer.setVolume(value);
    }

    public void stop() {
        // The timer is cancelled before the player stops, so no further ticks are scheduled.
        timerStop();
        try {
            if (mediaPlayer != null)
                mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isPlaying = false;
    }

    class MusicTimerTask extends TimerTask {
        @Override
        public void run() {
            int playerCurrentTime = getPlayerCurrentTime();
            // Zero is skipped, which covers both position 0 and the 0 returned on an exception.
            // arg1 carries the time in ms and arg2 is 0. This code runs on the Timer thread.
            if(playerCurrentTime != 0) {
                mHander.sendMessage(mHander.obtainMessage(PlayerService.UPDATE_PLAY_VOICE_PROGRESS, playerCurrentTime, 0));
            }
        }
    }
}
