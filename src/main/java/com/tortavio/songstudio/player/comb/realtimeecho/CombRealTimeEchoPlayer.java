/*
 * Plays the merger's mixed output in real time: a worker thread pulls 16-bit samples from
 * CombRealTimeEchoMerger and writes them to an AudioTrack. The public methods drive that thread
 * through two flags, isStop to end the read loop and isPlaying to let writes through. Calls must
 * come in order: setDataSource opens the merger and sizes the buffer, prepare builds the track and
 * starts the worker, and start begins output. Seeking and stopping both end the worker and wait
 * for it before the track is released, and the reported time adds the seek and vocal offsets to
 * the track's head position.
 */
package com.tortavio.songstudio.player.comb.realtimeecho;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.MergeMusicInfo;

public class CombRealTimeEchoPlayer {
	
	public static final String TAG = "SongStudioConsumer";
	
	private CombRealTimeEchoMerger merger = Songstudio.getInstance().getCombRealTimeEchoMerger();

	/**
	 * Set by setDataSource from AudioTrack.getMinBufferSize; the same number sizes the track
	 * buffer and the worker's short array.
	 */
	private int bufferSize;
	/**
	 * Stays -1 until setDataSource runs; getCurrentTimeMills divides by it.
	 */
	private int sampleRateInHz = -1;
	private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;// 这里默认立体声
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private AudioTrack audioTrack;
	private Thread mergeThread;
	private boolean isPlaying = false;

	private int audioStreamType = -1;
	
	private OnCompletionListener onCompletionListener = null;
	private volatile boolean isStop = false;
	private int duration = 0;
	int audioMoveTimeMills; // 人声移动时间

	/**
	 * Millisecond position the merger reported after the last seek; it is added to the reported
	 * time and reset to 0 when the worker finishes.
	 */
	int actualOffsetTimeMills = 0; // 当前合成流已经往前走的时间

	private void initAudioTrack() {
		audioTrack = new AudioTrack(this.audioStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSize,
				AudioTrack.MODE_STREAM);
	}

	private void startMerge() {
		mergeThread = new Thread(new MergeThread(), "mergeThread");
		mergeThread.start();
	}

	private void stopMergeThread() {
		// Setting isPlaying true lets a worker parked in its pause loop write its pending block
		// and return to the isStop check, so the join below can finish.
		isPlaying = true;

		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			audioTrack.stop();
		}

		isStop = true;
		try {
			if (mergeThread != null) {
				mergeThread.join();
				mergeThread = null;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// 合成线程结束之后再释放 AudioTrack
		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			audioTrack.release();
		}
	}

	/**
	 * 工作线程
	 * 
	 */
	class MergeThread implements Runnable {

		private short[] samples;

		public void run() {
			try {
				int samplesRead = 0;
				samples = new short[bufferSize];
				// Each pass reads one block: -2 means retry at once, zero or a negative value ends
				// the loop, and anything else is written once the player is playing.
				while (!isStop) {
					samplesRead = merger.readSamples(samples);

					if (samplesRead == -2) {// 返回 -2 时跳过，继续读取
						continue;
					}

					if (samplesRead <= 0) {// 没有数据了,或者出错了，应该跳出
						break;
					}

					if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
						// While paused, the worker yields instead of dropping the block, so the
						// block it holds is written as soon as start or stopMergeThread sets
						// isPlaying.
						while (true) {
							boolean flag = false;
							synchronized (CombRealTimeEchoPlayer.class) {
								flag = isPlaying;
							}

							if (flag) {
								audioTrack.write(samples, 0, samplesRead);
								break;
							} else { // 如果当前的没有在播放，就让当前的让出自己的时间片
								Thread.yield();
							}
						}
					}
				}

				// 数据读完了
				if (!isStop) {
					onCompletionListener.onCompletion(CombRealTimeEchoPlayer.this);
				}
				Log.i("problem", "before merger.stopReadSamples()...");
				merger.stopReadSamples();
				Log.i("problem", "after merger.stopReadSamples()...");
				actualOffsetTimeMills = 0;
			} catch (Error error) {
				error.printStackTrace();
			}

			samples = null;
		}
	}

	public void destroy() {
		// Drops the references without releasing anything; stop and release call this after the
		// track has been released.
		mergeThread = null;
		audioTrack = null;
	}

	public int getCurrentPlayFrame() {
		// There is no null check here: after stop or release audioTrack is null and this throws,
		// which the controller turns into 0.
		return audioTrack.getPlaybackHeadPosition();
	}

	public int getCurrentTimeMills() {
		int currentSeconds = 0;
		try {
			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {

				// Converts frames to milliseconds, widened to long first: 88200 frames at 44100 Hz
				// give 2000 ms. With a 5000 ms seek offset and a 200 ms vocal shift the result is
				// 7200.
				currentSeconds = (int) (audioTrack.getPlaybackHeadPosition() * 1000L / sampleRateInHz);

				// 实际文件偏移时间(滑动进度条时，源文件会提前开始读取，这时需要加上这个值)
				currentSeconds += actualOffsetTimeMills;

				// 人声偏移时间
				currentSeconds += audioMoveTimeMills;
			}
		} catch (Throwable e) {
		}
		return currentSeconds;
	}

	public int getDuration() {
		return duration;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void mergeMusic() {
		stop();
		merger.mergeMusic();
	}

	public void moveAudioTrack(float timeMills) {
		audioMoveTimeMills = (int) timeMills;// 记录人声移动了多少时间

		merger.moveAudioTrack(timeMills);
	}

	/** 暂停播放 */
	public void pause() {
		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			audioTrack.pause();

			isPlaying = false;
		}
	}

	public void prepare() {
		isPlaying = false;
		isStop = false;

		initAudioTrack();
		startMerge();
	}

	public void release() {
		stopMergeThread();
		destroy();
		merger.destory();
	}

	public void seekToPosition(float offset) {
		stopMergeThread();
		initAudioTrack();

		// offset is a fraction of the length: 0.25 with a duration of 200000 ms seeks to 50000 ms.
		int seekTime = (int) (offset * duration);

		// The merger's returned position, not seekTime, becomes the time base for
		// getCurrentTimeMills.
		actualOffsetTimeMills = merger.seekTo(seekTime);
		// Must be cleared after the old worker has been joined and before the new one starts, or
		// the new loop would exit at once.
		isStop = false;

		startMerge();
		start();
	}

	public void setAudioEffect(AudioEffect audioEffect) {
		merger.setAudioEffect(audioEffect);
	}

	public void setAudioStreamType(int streamType) {
		this.audioStreamType = streamType;
	}

	public boolean setDataSource(MergeMusicInfo param, int sampleRateInHz, int channelCount, int offsetTimeMills) {
		this.sampleRateInHz = sampleRateInHz;
		channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;// 立体声还是单声道
		bufferSize = AudioTrack.getMinBufferSize(this.sampleRateInHz,// sampleRateInHz
				channelConfig, audioFormat);
		if (merger.init(param, bufferSize, offsetTimeMills) < 0) {
			return false;
		}

		// 获取文件长度
		duration = merger.getTotalTimeMills();

		return true;
	}

	public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}

	/** 开始播放 */
	public void start() {

		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			audioTrack.play();

			isPlaying = true;
		}
	}

	public void stop() {
		if (!isStop) {
			if (audioTrack != null) {
				isPlaying = true;

				if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
					audioTrack.stop();
				}

				isStop = true;
				try {
					if (mergeThread != null) {
						mergeThread.join();
						mergeThread = null;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// 合成线程结束之后再释放 AudioTrack
				if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
					audioTrack.release();
				}

				// Clearing audioTrack makes start and pause do nothing until prepare builds a new
				// track.
				destroy();
			}
		}
	}

	/** 当装备好数据源和有关的资源后回调这个接口 */
	interface OnPreparedListener {
		void onPrepared(CombRealTimeEchoPlayer mMediaPlayer);
	}

	/** 当播放到文件尾部之后回调这个接口 */
	interface OnCompletionListener {
		void onCompletion(CombRealTimeEchoPlayer mediaPlayer);
	}

	/** 当缓冲状态发生改变时回调这个接口 */
	interface OnBufferingUpdateListener {
		void onBufferingUpdate(CombRealTimeEchoPlayer mediaPlayer, int percent);
	}
}
