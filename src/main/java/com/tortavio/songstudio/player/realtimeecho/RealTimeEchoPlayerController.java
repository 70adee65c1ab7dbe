/*
 * Wraps one RealTimeEchoPlayer on the music stream, registers itself for its completion and
 * file-check callbacks, and forwards control calls to it. While playing, a Timer polls the play
 * time every 50 ms and posts it, plus offset, to the Handler given to setHandler; the file-check
 * result goes to the same Handler. Its own isPlaying flag is kept apart from the player's, and
 * play, pause, stop and release start or stop the timer along with the player. Load with
 * setAudioDataSource, which also prepares, before play.
 */
package com.tortavio.songstudio.player.realtimeecho;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.MergeMusicInfo;
import com.tortavio.songstudio.player.IPlayerController;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.record.mutedetector.OnCheckAudioMuteListener;

import java.util.Timer;
import java.util.TimerTask;

public class RealTimeEchoPlayerController implements RealTimeEchoPlayer.OnBufferingUpdateListener,
         RealTimeEchoPlayer.OnCompletionListener,
        RealTimeEchoPlayer.OnPreparedListener, OnCheckAudioMuteListener ,
        IPlayerController{

    private boolean isPlaying = false;
    public RealTimeEchoPlayer mediaPlayer; // 播放器
    private Handler mHander;
    private Timer mTimer;
	/**
	 * Added in getPlayerCurrentTime and getPlayerDuration, but not in getCurrentTimeMills.
	 */
	public int offset = 0;  // 播放时间的偏移量
    private TimerTask myTimerTask = null;

    /**
     * What field of the file-check message: arg1 is 1 on success and 0 on failure.
     */
    public static final int CHECK_AUDIO_FILE_FLAG = 1190943;
    
    
    public  RealTimeEchoPlayerController() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new RealTimeEchoPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setCheckAudioFileListener(this);
            }
        } catch (Exception e) {
        }
    }

  
    //启动定时器，定时发送播放进度
    private void timerStart() {
        // A call while a timer exists does nothing, so restart does not stack timers.
        if (mTimer == null) {
            mTimer = new Timer();
            myTimerTask = new MusicTimerTask();
            // Starts at once and then runs every 50 ms on the Timer thread. It posts the progress
            // message with the time in ms as arg1.
            mTimer.schedule(myTimerTask, 0, 50);
        }
    }

	class MusicTimerTask extends TimerTask {
		@Override
		public void run() {
			int time = getPlayerCurrentTime();
			// A time of 0, which errors also return, is not posted.
			if (time != 0 && mHander != null) {
				Message message = mHander.obtainMessage(
						PlayerService.UPDATE_PLAY_VOICE_PROGRESS,
						time, 0);
				mHander.sendMessage(message);
			}
		}
	}

    /**
     * Cancels and clears both the Timer and its task so timerStart can build new ones; a cancelled
     * Timer cannot be scheduled again.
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
	
	public int getCurrentPlayFrame() {
        try {
        	// Exceptions from the player, such as a null track after stop, give 0.
        	return mediaPlayer.getCurrentPlayFrame() ;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return 0;
	}

    /**
     * 获取音频播放位置
     *
     * @return
     */
    public long getCurrentTimeMills() {
        // Unlike the methods below, nothing is caught here and offset is not added.
        return mediaPlayer.getCurrentTimeMills();
    }
    
    /**
     * 获取伴奏音频播放位置，包含offset
     *
     * @return
     */
    public  int getPlayerCurrentTime(){
        try {
            return mediaPlayer.getCurrentTimeMills()+offset;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
	 * 获取音频播放位置，不包含offset
	 *
	 * @return
	 */
    public long getPlayerCurrentTimeWithoutOffset(){
    	try {
    		return  mediaPlayer.getCurrentTimeMills();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return 0;
    }

    public int getPlayerDuration(){
        try {
            if (mediaPlayer != null) {
                // e.g. a duration of 180000 with offset 2000 gives 182000.
                return mediaPlayer.getDuration()+offset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取混音百分比progress
     * @return
     */
    public int getRealTimeEachoMergerRate(){
    	if (mediaPlayer != null ){
    		return mediaPlayer.getRealTimeEachoMergerRate() ;
    	}
    	// With no player it reports 100.
    	return 100;
    }
    /**
     * 获取播放状态
     * @return
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void onBufferingUpdate(RealTimeEchoPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(RealTimeEchoPlayer mp) {
    }

	@Override
	public void onFail() { // 音频文件有问题，可能是静音
		if (mHander != null) {
			// Runs on the player's check thread; arg2 is fixed at -1.
			mHander.sendMessage(mHander.obtainMessage(CHECK_AUDIO_FILE_FLAG, 0, -1));
		}
	}

	@Override
	public void onPrepared(RealTimeEchoPlayer mp) {

	}

	@Override
	public void onSuccess() { // 音频文件没问题
		if (mHander != null) {
			mHander.sendMessage(mHander.obtainMessage(CHECK_AUDIO_FILE_FLAG, 1, -1));
		}
	}

	/**
	 * 停止播放并合成音乐
	 */
	public void mergeMusic() {
		// The player stops itself first, so its track is gone afterwards.
		mediaPlayer.mergeMusic();
	}
	
	/**
	 * 伴奏物理移动
	 */
	public void moveAudioTrack( float time ){
		mediaPlayer.moveAudioTrack( time );
	}
	/**
	 * 暂停播放
	 */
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

    /**
     * 开始播放
     */
    public void play() {
    	
    	// Stopping first makes the new timer fire at once even if one was running.
    	timerStop();
    	
        isPlaying = true;
        timerStart();
        try {
            // Skips start when the player already reports playing; after a player stop the track
            // is null and start does nothing until prepared again.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * 准备播放器组件，装载音乐文件
     */
    public void prepare() {
            // No null check: this relies on the player the constructor created.
            mediaPlayer.prepare();
    }

    //释放资源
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

    /**
     * 播放器重新开始播放
     */
    public void restart() {

        try {
            // Unlike play, the timer is not reset first; timerStart keeps an existing one.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isPlaying = true;
        timerStart();
    }

    /**
     * 跳转到指定位置进行播放
     *
     */
    public void seekToPosition(float p) {

        // p is a fraction of the player's duration; the player keeps its play state across the
        // seek.
        mediaPlayer.seekToPosition(p);

    }


    public void setAudioEffect(AudioEffect audioEffect){
        mediaPlayer.setAudioEffect(audioEffect);
    }

    public void setHandler(Handler handler) {
        this.mHander = handler;
    }

    /**
     * 停止播放
     */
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

	public boolean setAudioDataSource(MergeMusicInfo object , int sampleRateInHz , int echo_style) {
		
		// Prepares only after a successful load; the merge thread then exists but waits for play.
		boolean status = mediaPlayer.setDataSource(object, sampleRateInHz, echo_style);
        if (status) {
        	mediaPlayer.prepare();
        }
        return status;
	}
	
	/**
	 * 是否使用变调修正文件
	 * @param enable
	 */
	public void usePitchCorrectionWav( Boolean enable  ){
		mediaPlayer.usePitchCorrectionWav ( enable );
	}
}
