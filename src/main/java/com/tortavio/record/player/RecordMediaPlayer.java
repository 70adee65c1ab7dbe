/*
 * Plays one media path through a MediaPlayer and publishes its state as broadcasts carrying the
 * state code, position, buffer percent and an "mm:ss/mm:ss" time text. prepare rebuilds the
 * MediaPlayer through createPlayer and starts asynchronous preparation. onPrepared then calls
 * play, which starts playback and a one-second timer whose task rebroadcasts progress while
 * playing. pause and stop cancel that timer, and stop also releases the player, so later calls
 * find it null. Reported positions and durations add positionOffset, the start time given to
 * prepare, and errors go to the optional PlayerListener.
 */
package com.tortavio.record.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps one MediaPlayer and reports its state by broadcasting an Intent with the action
 * "com.tortavio.songstudio.player.record.RecordPlayerService". The states are 4000 preparing, 4001
 * playing, 4002 paused, 4003 stopped and 4004 completed.
 */
public class RecordMediaPlayer implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Replaced on every createPlayer call and set to null by releasePlayer, so each method
     * null-checks it.
     */
    private MediaPlayer mediaPlayer ;
    private Context context ;
    /**
     * Non-null only while the progress timer runs, which keeps startProgressTimer from scheduling
     * a second timer.
     */
    private Timer timer = null;
    private TimerTask progressTask ;
    PlayerThread.PlayerListener listener ;
    /**play status*/
    protected int playState ;
    /** the total time to play in milliseconds */
    protected int totalTime = 0;
    /** "00:00/00:00" */
    protected String timeText = "00:00/00:00";
    private String dataSourcePath;

    /**
     * Updated by the buffering callback. prepare starts it at 100, so seeking is unrestricted
     * until the first buffering update arrives.
     */
    private int bufferPercent;
    //offset added to the player position
    protected int positionOffset = 0;

    /**
     * the duration is not supposed to exceed 60 min
     */
    private static final int MAX_DURATION = 60000*60;

    /**
     * Runs on the Timer's own thread once per second. While playing, it rebroadcasts state 4001
     * with fresh times; otherwise it only sets 4004 and sends nothing. Any exception cancels the
     * timer.
     */
    class ProgressTask extends TimerTask {

        @Override
        public void run() {
            try {
                if(isPlaying()){
                    // playing
                    playState = 4001;
                    sendStatusBroadcast();
                }else{
                    // completed
                    playState = 4004;
                }
            } catch (Exception e) {
                stopProgressTimer();
                e.printStackTrace();
            }
        }

    };
    public RecordMediaPlayer(Context context) {
        this.mediaPlayer = new MediaPlayer();
        this.context = context;
    }

    /**
     * Stops the player if it is playing, then resets and releases it, leaving the field null;
     * exceptions are logged and swallowed.
     */
    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 while preparing, while stopped or when there is no player; otherwise it returns
     * the player position plus positionOffset. For example, 5,000 ms into the file with an offset
     * of 30,000 gives 35,000. Results at or above MAX_DURATION also become 0.
     */
    protected int getPlayPosition() {
        // 4000: preparing, 4003: stopped
        int ret =  (playState == 4000
                || playState == 4003 || mediaPlayer == null) ? 0
                : mediaPlayer.getCurrentPosition()+positionOffset;
            return ret< MAX_DURATION ? ret : 0;
    }

    /**
     * Applies the same guards, offset and cap as getPlayPosition, but to the media duration.
     */
    protected int getTotalDuration() {
        int ret = (playState == 4000
                || playState == 4003 || mediaPlayer== null)? 0
                : mediaPlayer.getDuration()+positionOffset;
        return ret< MAX_DURATION ? ret : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    /**
     * Acts only while playing. The timer is stopped first, so no further per-second progress
     * broadcasts follow the paused one.
     */
    public void pause() {
        try{
            if ((mediaPlayer != null && mediaPlayer.isPlaying())) {
                stopProgressTimer();
                mediaPlayer.pause();
                // paused
                playState = 4002;
                sendStatusBroadcast();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (Exception e){

        }

    }

    /**
     * Also reached from onPrepared. startProgressTimer ignores repeat calls, so resuming never
     * stacks timers.
     */
    public void play() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                startProgressTimer();
                playState = 4001;
                sendStatusBroadcast();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //update progress
    protected void sendStatusBroadcast() {
        Intent update = new Intent("com.tortavio.songstudio.player.record.RecordPlayerService");
        int dur = 0;
        int bufferProgress = 0;
        // Time values are computed only outside the preparing and stopped states. Otherwise the
        // broadcast carries time 0, buffer 0 and the last timeText.
        if (playState != 4000
                && playState != 4003) {
            totalTime = Math.max(getTotalDuration(), 0);
            // For example, a totalTime of 185,000 ms gives 3 minutes 5 seconds, shown as "03:05".
            int tmin = (totalTime / 1000) / 60;
            int tsec = (totalTime / 1000) % 60;
            if (tmin > 100) {
                tmin = 0;
                tsec = 0;
            }


            update.putExtra("_totaltime",totalTime/1000);
            update.putExtra("TOTAL_TIME_IN_MIL", totalTime);
            String tTime = String.format("%02d:%02d", tmin, tsec);
            int p = getPlayPosition();
            dur = p = Math.max(p, 0);
            int buffer = getBufferPercent();
            bufferProgress = Math.max(buffer, 0);


            // For example, a position of 62,500 ms gives 62 s, shown as "01:02", so timeText
            // becomes "01:02/03:05".
            p = p / 1000;
            int pmin = p / 60;
            int psec = p % 60;
            String pTime = String.format("%02d:%02d", pmin, psec);
            // A position past a known total shows the total on both sides rather than running
            // beyond it.
            String playDuration =  ((totalTime > 0 && dur > totalTime) ? tTime : pTime) + "/" + tTime;
            timeText = playDuration;


        }

        update.putExtra("playerstatus", playState);
        update.putExtra("time", dur);
        update.putExtra("buffer_progress", bufferProgress);
        update.putExtra("timetext", timeText);
        context.sendBroadcast(update);
    }

    /**
     * The player is released before the broadcast, so with state 4003 the broadcast skips the time
     * fields. The listener is cleared last.
     */
    public void stop() {
        releasePlayer();
        stopProgressTimer();
        // stopped
        playState = 4003;
        sendStatusBroadcast();
        listener = null;
    }

    protected void startProgressTimer() {
        if (timer == null) {
            timer = new Timer();
            progressTask = new ProgressTask();
            // The first run is immediate (delay 0), then it repeats every 1000 ms.
            timer.schedule(progressTask, 0, 1000);
        }
    }

    protected void stopProgressTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared and
            // startProgressTimer creates a new Timer.
            timer.cancel();
            timer = null;
        }
        if(progressTask != null){
            progressTask.cancel();
            progressTask = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playState = 4004;
        sendStatusBroadcast();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // prepare uses prepareAsync, so playback starts automatically as soon as preparation
        // finishes.
        play();
    }

    public void prepare(final String path, final int startTime, final int seekTo) {
        createPlayer(path);
        // createPlayer has just built a new MediaPlayer, so the isPlaying check normally passes.
        if (path != null && mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                try {
                    bufferPercent = 100;
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null){
                        listener.onError();
                    }
                }
                // Set even if setDataSource or prepareAsync threw.
                positionOffset  = startTime;
            }
        }
    }

    public int getBufferPercent(){
        return bufferPercent;
    }

    public void seekTo(int time) {
        if (mediaPlayer != null) {
            // Seeks are capped at the buffered share of the duration. For example, a total of
            // 200,000 ms at 50% buffered gives 100,000, so a request for 150,000 goes to 100,000.
            int bufferDuration = getTotalDuration() * bufferPercent / 100;
            if(time > bufferDuration){
                mediaPlayer.seekTo(bufferDuration);
            }
            else {
                Log.i("onSeekComplete", "setStart to :" + time);
                mediaPlayer.seekTo(time);
            }
        }
    }

    /**
     * Releases any previous player, wires fresh callbacks and resets the state to preparing. It
     * broadcasts that state, so receivers see the new session start with zero times.
     */
    public void createPlayer(String dataSourcePath){
        this.dataSourcePath = dataSourcePath;
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Log.i("onSeekComplete","onSeekComplete:"+mp.getCurrentPosition());
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                Log.i("onVideoSizeChanged","arg1:"+width+"arg2:"+height);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(listener != null){
                    listener.onError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // onCompletion.
                return true;
            }
        });

            /* reset the status */
        totalTime = 0;
        timeText = "00:00/00:00";
        // preparing
        playState = 4000;
        sendStatusBroadcast();

    }

    /**
     * Passing null detaches the current display.
     */
    public void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void setListener(PlayerThread.PlayerListener listener){
        this.listener = listener;
    }

}
