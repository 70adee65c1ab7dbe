/*
 * Adapts LiveSubscriberPlayer to the app's IPlayerController. The constructor creates the player
 * on the music stream and registers this object for all four listeners the player calls, and those
 * callbacks do nothing here. Callers use setAudioDataSource to subscribe and build the track, then
 * play, which starts a 50 ms timer posting progress to the handler and starts the player. stop
 * cancels the timer and unsubscribes. Time queries add the public offset and return 0 when the
 * player throws.
 */
package com.tortavio.songstudio.live.receiver;

import android.media.AudioManager;
import android.os.Handler;

import com.tortavio.songstudio.player.IPlayerController;
import com.tortavio.songstudio.recording.service.PlayerService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The player never calls onPrepared; setAudioDataSource calls it directly.
 */
public class LiveSubscriberPlayerController implements LiveSubscriberPlayer.OnBufferingUpdateListener, LiveSubscriberPlayer.OnCompletionListener, LiveSubscriberPlayer.OnPreparedListener, LiveSubscriberPlayer.OnStopListener, LiveSubscriberPlayer.OnTimeoutListener, IPlayerController {
    private Handler mHander;
    public LiveSubscriberPlayer mediaPlayer;
    private boolean isPlaying = false;
    private Timer mTimer;
    /**
     * Milliseconds added to the player's current time and duration.
     */
    public int offset = 0;
    private TimerTask myTimerTask = null;

    public LiveSubscriberPlayerController() {
        // If construction throws, the exception is swallowed and mediaPlayer may stay null, which
        // later getters either check or catch.
        try{
        if (mediaPlayer == null) {
            mediaPlayer = new LiveSubscriberPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnTimeoutListener(this);
            mediaPlayer.setOnStopListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
        }catch(Exception e){
        }

    }
    /**
     * Every 50 ms posts the progress message with arg1 = current time in ms to the handler from
     * setHandler(), which must be set before play(); a time of 0 is not posted.
     */
    class MusicTimerTask extends TimerTask {
        @Override
        public void run() {
            int time = getPlayerCurrentTime();
            if (time != 0) {
                mHander.sendMessage(mHander.obtainMessage(PlayerService.UPDATE_PLAY_VOICE_PROGRESS, time, 0));
            }
        }
    }


    private void timerStart() {
        // Synchronized with timerStop; it creates a timer only when none exists, so repeated calls
        // do not stack tasks. The first run is immediate, then every 50 ms.
        synchronized (this) {
            if (mTimer == null) {
                mTimer = new Timer();
                myTimerTask = new MusicTimerTask();
                mTimer.schedule(myTimerTask, 0, 50);
            }
        }
    }
    private void timerStop() {
        synchronized (this) {
            if (mTimer != null) {
                // A cancelled Timer cannot be rescheduled, so it is nulled and timerStart builds a
                // new one.
                mTimer.cancel();
                mTimer = null;
            }
            if (myTimerTask != null) {
                myTimerTask.cancel();
                myTimerTask = null;
            }
        }
    }
    public float getAccompanyPosition(){
        if(mediaPlayer!=null){
            return mediaPlayer.getAccompanyPosition();
        }else
            return -1;
    }

    public int getCurrentPlayFrame(){
        try {
            return mediaPlayer.getCurrentPlayFrame();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    public int getCurrentTimeMills() {
        int position = 0;
        try {
            position = mediaPlayer.getCurrentTimeMills();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }
    public LiveSubscriberPlayer getMediaPlayer() {
        return mediaPlayer;
    }
    //当前直播时长
    public int getPlayerCurrentTime() {
        int time = 0;
        try {
            // Example: 2100 ms played with offset 500 gives 2600. With no track the player returns
            // 0, so the result is just the offset.
            time = mediaPlayer.getCurrentTimeMills() + offset;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
    public int getPlayerCurrentTimeWithoutOffset() {
        int time = 0;
        try {
            time = mediaPlayer.getCurrentTimeMills();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public boolean isPlaying() {
        return isPlaying;
    }
    public int getPlayerDuration() {
        try {
            if(mediaPlayer!=null) {
                return mediaPlayer.getDuration() + offset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    public int getReceiveDataRate(){
        // Unlike the other getters, this one does not check mediaPlayer for null.
        return mediaPlayer.getReceiveDataRate();
    }

    public String getRoomState(){
        if(mediaPlayer!=null){
            return mediaPlayer.getRoomState();
        }else
            return null;
    }
    public boolean hasSeiData(){
        if(mediaPlayer!=null){
            return mediaPlayer.hasSeiData();
        }else{
            return false;
        }
    }
    public boolean isSubscribing(){
        if(mediaPlayer!=null){
            return mediaPlayer.isSubscribing();
        }else
            return false;
    }
    public void onBufferingUpdate(LiveSubscriberPlayer mp, int percent) {

    }
    public void onBufferingUseUp(LiveSubscriberPlayer mp) {
    }
    public void onCompletion(LiveSubscriberPlayer mp) {
    }
    public void onPrepared(LiveSubscriberPlayer mp) {

    }
    @Override
    public void onStop(LiveSubscriberPlayer mediaPlayer) {

    }
    @Override
    public void onTimeout(LiveSubscriberPlayer mediaPlayer) {

    }

    public void play() {
        // Stopping first means each play restarts the progress timer from scratch.
        timerStop();
        isPlaying = true;
        timerStart();
        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // start only acts when the player's AudioTrack is initialized.
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void reducePlayerVolume(){
        if(mediaPlayer!=null){
            mediaPlayer.reduceVolume();
        }
    }
    public void resetPlayerVolume(){
        if(mediaPlayer!=null){
            mediaPlayer.resetVolume();
        }
    }
    public void setHandler(Handler music_play_task_handler) {
        mHander=music_play_task_handler;

    }

    public boolean setAudioDataSource(String audioPath) {
        // On success the track is built from the stream's parameters; a RuntimeException from
        // prepare propagates to the caller.
        boolean result = mediaPlayer.setDataSource(audioPath);
        if (result) {
            mediaPlayer.prepare();
            onPrepared(mediaPlayer);
        }
        return result;
    }
    public void stop() {
        // The timer is cancelled first so no progress is posted during teardown. unSubscriber
        // blocks until the receive thread has stopped playback.
        timerStop();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.unSubscriber();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isPlaying = false;
    }
}
