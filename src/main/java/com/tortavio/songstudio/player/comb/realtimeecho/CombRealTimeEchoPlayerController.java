/*
 * Wraps one CombRealTimeEchoPlayer: the constructor builds it with the music stream and with
 * itself as completion listener, and setAudioDataSource opens and prepares it. play, pause, stop
 * and release forward to the player while keeping their own isPlaying flag. While playing, a timer
 * posts the current time every 50 ms to the Handler given by setHandler. The public offset field
 * is added to both the reported time and the reported length.
 */
package com.tortavio.songstudio.player.comb.realtimeecho;

import android.media.AudioManager;
import android.os.Handler;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.MergeMusicInfo;
import com.tortavio.songstudio.player.IPlayerController;
import com.tortavio.songstudio.recording.service.PlayerService;

import java.util.Timer;
import java.util.TimerTask;

public class CombRealTimeEchoPlayerController implements CombRealTimeEchoPlayer.OnBufferingUpdateListener,
		CombRealTimeEchoPlayer.OnCompletionListener, CombRealTimeEchoPlayer.OnPreparedListener, IPlayerController {

	/**
	 * Tracks the controller's own play state, separate from the player's flag that gates writing.
	 */
	private boolean isPlaying = false;

	/** 播放的 音频文件的Songstudio 包装类 */
	public CombRealTimeEchoPlayer mediaPlayer;

	private Handler mHander;

	private Timer mTimer;

	/**
	 * Milliseconds added by getPlayerCurrentTime and getPlayerDuration, and so also to the
	 * progress messages.
	 */
	public int offset = 0;

	private TimerTask myTimerTask = null;

	/** 音频文件播放控制器 构造函数 */
	public CombRealTimeEchoPlayerController() {
		// If building the player throws, mediaPlayer stays null; the methods that check for null
		// then do nothing, while the others throw.
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new CombRealTimeEchoPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置播放的类型
				mediaPlayer.setOnCompletionListener(this);
			}
		} catch (Exception e) {
		}
	}

	private void timerStart() {
		// The null check keeps repeated starts from scheduling a second timer. The task runs at
		// once and then every 50 ms on the Timer's own thread.
		if (mTimer == null) {
			mTimer = new Timer();
			myTimerTask = new MusicTimerTask();
			mTimer.schedule(myTimerTask, 0, 50);
		}

	}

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

	/** 获取当前播放的进度 */
	public int getCurrentPlayFrame() {
		try {
			return mediaPlayer.getCurrentPlayFrame(); // 获得当前的音频播放头部指针
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 获取当前播放的真实时间 */
	public long getCurrentTimeMills() {
		return mediaPlayer.getCurrentTimeMills();
	}

	/** 获取播放器 */
	public CombRealTimeEchoPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/** 获取播放的当前时间 */
	public int getPlayerCurrentTime() {
		try {
			// For example, a player time of 6200 ms with an offset of 3000 gives 9200; any
			// exception yields 0.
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

	/** 获取播放文件的总长度 */
	public int getPlayerDuration() {
		try {
			if (mediaPlayer != null) {
				return mediaPlayer.getDuration() + offset;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void mergeMusic() {
		mediaPlayer.mergeMusic();
	}

	public void moveAudioTrack(float f) {
		mediaPlayer.moveAudioTrack(f);
	}

	/** 暂停播放 */
	public void pause() {
		timerStop();// 停止计时器
		try {
			if (mediaPlayer != null) {
				mediaPlayer.pause();// 暂停
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		isPlaying = false;
	}

	/**
	 * 播放音乐
	 */
	public void play() {
		// Stopping and restarting the timer resets its schedule, and the player is started only
		// when its own flag says it is not playing.
		timerStop();// 停止计时器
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

	public void prepare() {
		mediaPlayer.prepare();
	}

	/** 释放播放器有关的资源 */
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

	/** 重新开始播放时 用到 */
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

	public void seekToPosition(float offset) {
		mediaPlayer.seekToPosition(offset);
	}

	/** 设置音频文件的 路径 */
	public boolean setAudioDataSource(MergeMusicInfo param, int sampleRateInHz, int channelCount, int offsetTimeMills) {

		boolean ret = mediaPlayer.setDataSource(param, sampleRateInHz, channelCount, offsetTimeMills);
		if (ret) {
			// prepare starts the worker thread right away, but the worker holds its first block
			// until play or restart calls start on the player.
			mediaPlayer.prepare();
		}
		return ret;
	}

	public void setAudioEffect(AudioEffect audioEffect) {
		mediaPlayer.setAudioEffect(audioEffect);
	}

	/**
	 * 设置接收播放进度消息的 Handler
	 */
	public void setHandler(Handler mHander) {
		this.mHander = mHander;
	}

	public void stop() {
		timerStop();// 停止计时器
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
	public void onBufferingUpdate(CombRealTimeEchoPlayer mediaPlayer, int percent) {
	}

	@Override
	public void onCompletion(CombRealTimeEchoPlayer mediaPlayer) {
	}

	@Override
	public void onPrepared(CombRealTimeEchoPlayer mediaPlayer) {
	}

	class MusicTimerTask extends TimerTask {

		@Override
		public void run() {
			int tempTime = getPlayerCurrentTime();
			// A time of 0 is not sent. mHander must be set before the timer starts, or this throws
			// on the Timer thread; the message carries the time in arg1.
			if (tempTime != 0) {// 只要在播放，就发送播放进度消息
				mHander.sendMessage(mHander.obtainMessage(PlayerService.UPDATE_PLAY_VOICE_PROGRESS, tempTime, 0));
			}
		}
	}
}
