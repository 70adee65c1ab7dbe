/*
 * Wraps one SoxReverbDebugRealTimeEchoPlayer behind IPlayerController and adds a polling timer
 * that posts the playback time to a Handler. play and restart start the player and the timer,
 * pause and stop halt both, and setAudioDataSource sets up and then prepares the player in one
 * call. Times and duration reported here include the public offset, so they share one scale.
 */
package com.tortavio.songstudio.player.soxreverbdebug.realtimeecho;

import android.media.AudioManager;
import android.os.Handler;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.MergeMusicInfo;
import com.tortavio.songstudio.player.IPlayerController;
import com.tortavio.songstudio.recording.service.PlayerService;

import java.util.Timer;
import java.util.TimerTask;

public class SoxReverbDebugRealTimeEchoPlayerController implements  SoxReverbDebugRealTimeEchoPlayer.OnBufferingUpdateListener,
SoxReverbDebugRealTimeEchoPlayer.OnCompletionListener, SoxReverbDebugRealTimeEchoPlayer.OnPreparedListener, IPlayerController{
	public SoxReverbDebugRealTimeEchoPlayer mediaPlayer;

    private boolean isPlaying = false;
    public int offset = 0;


    private Handler mHander;

    private Timer mTimer;
    private TimerTask myTimerTask = null;

	/**
	 * The player is set to stream-music output and reports completion back here, where
	 * onCompletion does nothing.
	 */
	public SoxReverbDebugRealTimeEchoPlayerController() {
		try {
            if (mediaPlayer == null) {
            	mediaPlayer = new SoxReverbDebugRealTimeEchoPlayer();
            	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            	mediaPlayer.setOnCompletionListener(this);
            }
        } catch (Exception e) {
        }
	}
	
	public SoxReverbDebugRealTimeEchoPlayer getMediaPlayer() {
		return mediaPlayer;
	}
	
	public int getSOXDebugRealTimeEachoMergerRate() {
		if (mediaPlayer != null) {
			return mediaPlayer.getSOXDebugRealTimeEachoMergerRate();
		}
		// With no player, progress reads as complete.
		return 100;
	}

	/**
	 * Runs on the Timer's own thread, not the Handler's, so the time reaches the Handler's side as
	 * a message.
	 */
	class MusicTimerTask extends TimerTask {
        @Override
        public void run() {
        	int currentTime = getPlayerCurrentTime();
        	// A time of 0 is never posted, and 0 is also what errors return. The progress
        	// message has arg1 in ms. setHandler() must be called before play().
        	if(currentTime!=0){
        		mHander.sendMessage(mHander.obtainMessage(PlayerService.UPDATE_PLAY_VOICE_PROGRESS, currentTime, 0));
        	}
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
	
	public boolean isPlaying(){
		return isPlaying;
	}
	public void mergeMusic() {
		mediaPlayer.mergeMusic();
	}
    public void moveAudioTrack(float percent) {
		mediaPlayer.moveAudioTrack(percent);
	}

	public void pause() {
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
	
	public void prepare() {
		mediaPlayer.prepare();
	}


	/**
	 * The null check keeps repeated starts from adding a second timer. The task fires at once and
	 * then every 50 ms.
	 */
	private void timerStart() {
        if (mTimer == null) {
            mTimer = new Timer();
            myTimerTask = new MusicTimerTask();
            mTimer.schedule(myTimerTask, 0, 50);
        }
    }

    /**
     * Cancelling the Timer ends its thread. Nulling both lets timerStart build fresh ones.
     */
    private void timerStop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
    }
	
    public void play(){
    	// Any running timer is dropped first, so play always restarts the polling. The player is
    	// started only if it is not already playing.
    	timerStop();
        isPlaying = true; 
	    	timerStart();
	    	try {
	            if (mediaPlayer != null&&!mediaPlayer.isPlaying()) {
	                mediaPlayer.start();
	            }
	        } catch (IllegalStateException e) {
	            e.printStackTrace();
	        } 
	}
    
	/**
	 * Works like play, but it starts the player before the timer and keeps a timer that is already
	 * running.
	 */
	public void restart() {
		try {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} 
		isPlaying = true;
		timerStart();
	}
	
	public void seekToPosition(float position) {
		mediaPlayer.seekToPosition(position);
	}
    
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
    public void setAudioEffect(AudioEffect audioEffect){
    	mediaPlayer.setAudioEffect(audioEffect);
    }
    public int getPlayerCurrentTime() {
        try {
        	// The offset shifts the reported time. An exception here yields 0, which the timer
        	// task then skips.
        	return mediaPlayer.getCurrentTimeMills() + offset;
        } catch (Exception e) {
            e.printStackTrace();
             
        }
        return 0;
    }
    public long getPlayerCurrentTimeWithoutOffset() {
        try {
        	return mediaPlayer.getCurrentTimeMills();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getPlayerDuration() {
		try {
			if (mediaPlayer != null){
				// Duration is shifted by the same offset as the current time.
				return mediaPlayer.getDuration() + offset;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
    }
    public void setHandler(Handler mHander) {
        this.mHander = mHander;
    }
    
    public boolean setAudioDataSource(MergeMusicInfo info, int sampleRateInHz, int channelCount, int playPosition) {
		// prepare runs only after the source is accepted, since it needs the format and buffer
		// size set there.
		boolean success = mediaPlayer.setDataSource(info, sampleRateInHz, channelCount, playPosition);
		if(success){
		    mediaPlayer.prepare();
		}
		return success;
	}

    @Override
    public void onPrepared(SoxReverbDebugRealTimeEchoPlayer mediaPlayer) {
       
    }

    @Override
    public void onCompletion(SoxReverbDebugRealTimeEchoPlayer mediaPlayer) {
       
    }

    @Override
    public void onBufferingUpdate(SoxReverbDebugRealTimeEchoPlayer mediaPlayer, int percent) {
       
    }

	public long getCurrentTimeMills() {
		return mediaPlayer.getCurrentTimeMills();
	}
}
