/*
 * Adapts AlignmentPlayer to the app's IPlayerController interface. It builds one player on the
 * music stream and registers itself as that player's completion listener. setAudioDataSource sets
 * the rate and prepares the player, play and restart start it, and stop blocks until the player's
 * worker ends. The reported current time and duration add the public offset field; the frame and
 * time getters, apart from getCurrentTimeMills, catch exceptions and return 0.
 */
package com.tortavio.songstudio.alignment;

import android.media.AudioManager;
import android.os.Handler;

import com.tortavio.songstudio.player.IPlayerController;

import java.util.Timer;
import java.util.TimerTask;

public class AlignmentPlayerController
        implements AlignmentPlayer.OnPreparedListener, AlignmentPlayer.OnCompletionListener,
        AlignmentPlayer.OnBufferingUpdateListener, IPlayerController
{


    /**
     * Created once in the constructor. Because the player's stop() drops its track,
     * setAudioDataSource must run again before the next play.
     */
    public AlignmentPlayer mediaPlayer;
    private Timer mTimer;
    private Handler mHander;
    private boolean isPlaying=false;
    /**
     * Milliseconds added to the reported current time and duration; it stays 0 unless a caller
     * sets it.
     */
    public int offset=0;
    private TimerTask myTimerTask = null;

    public AlignmentPlayerController() {
        try{
            if(mediaPlayer==null)
            {
                mediaPlayer = new AlignmentPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // This controller's onCompletion is empty, so the end of the clip triggers nothing
                // here.
                mediaPlayer.setOnCompletionListener(this);
            }
        }catch(Exception ex){
        }
    }


    public int getCurrentPlayFrame()
    {
        try {
            return mediaPlayer.getCurrentPlayFrame();
        }catch (Exception ex)
        {       ex.printStackTrace();
        }
        return 0;

    }

    public int getCurrentTimeMills()
    {
        return mediaPlayer.getCurrentTimeMills();
    }

    public AlignmentPlayer getMediaPlayer() {
        return mediaPlayer;
    }
    @Override
    public int getPlayerCurrentTime() {
        try {
            // For example, a head at 22050 frames gives 500 ms, and offset is added to that.
            return mediaPlayer.getCurrentTimeMills()+offset;
        }catch (Exception ex)
        {       ex.printStackTrace();
        }
        return 0;
    }
    public int getPlayerCurrentTimeWithoutOffset(){
        try {
            return mediaPlayer.getCurrentTimeMills();
        }catch (Exception ex)
        {       ex.printStackTrace();
        }
        return 0;
    }
    @Override
    public int  getPlayerDuration() {
        // Stays 0 when there is no player; otherwise it is the player's duration times 1000, plus
        // offset.
        int i=0;
        try {
            if (mediaPlayer != null) {
                i= mediaPlayer.getDuration()+offset;
            }
        }catch (Exception ex)
        {       ex.printStackTrace();
        }
        return i;
    }


    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void onBufferingUpdate(AlignmentPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(AlignmentPlayer mp) {

    }

    @Override
    public void onPrepared(AlignmentPlayer mp) {

    }

    @Override
    public void play() {
        // The flag is set before the start attempt and stays true even when the player is not
        // prepared.
        isPlaying=true;
        try{
            // Skipped when the player already reports playing, so a second play() does not call
            // start() again.
            if ( mediaPlayer!=null&&!mediaPlayer.isPlaying())
                mediaPlayer.start();
        }catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public void restart() {
        try{
            if(!mediaPlayer.isPlaying())
                mediaPlayer.start();
        }catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean setAudioDataSource() {
        boolean ret=false;
        // setDataSource always returns true, so each call runs prepare(), which builds a new track
        // and worker thread.
        ret=mediaPlayer.setDataSource();
        if (ret) {
            mediaPlayer.prepare();// 准备播放
        }
        return ret;
    }

    @Override
    public void setHandler(Handler m) {
        mHander=m;
    }


    @Override
    public void stop() {
        try {
            if (mediaPlayer != null)
                mediaPlayer.stop();
        }catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }
        isPlaying=false;
    }

}
