/*
 * Plays a live mix of the accompaniment and the recorded voice. setDataSource sizes the buffer and
 * initialises the merger taken from the Songstudio singleton. prepare then builds an AudioTrack
 * and starts a merge thread, which pulls mixed PCM from the merger and writes it to the track.
 * start and pause only change the track state and the isPlaying flag, which the merge thread
 * checks before each write. stop, release and seekToPosition end that thread by setting isStop and
 * joining it; seeking then rebuilds the track and restarts the thread at the offset the merger
 * reports.
 */
package com.tortavio.songstudio.player.realtimeecho;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.MergeMusicInfo;
import com.tortavio.songstudio.merger.NativeRealTimeEchoMerger;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.merger.RealTimeEchoMerger;
import com.tortavio.songstudio.record.mutedetector.OnCheckAudioMuteListener;

import java.io.File;

/*
 * 混合 伴奏和录音音轨的播放器，使用AudioTrack 播放混合后的pcm流 ， 用RealTimeEchoMerger的{@link #mergeMusic()}方法来实现混合
 */
public class RealTimeEchoPlayer {

	private AudioTrack audioTrack = null;// 音频播放资源

	/**
	 * The merger is not created here; it produces the mixed samples and also handles seeking,
	 * moving and effects.
	 */
	private RealTimeEchoMerger merger = Songstudio.getInstance().getRealTimeEachoMerger();;// 混音器（混伴奏和录音）
	/**
	 * Stays -1 until setDataSource; seekToPosition returns early while it is negative, and
	 * initAudioTrack builds no track unless it is positive.
	 */
	private int sampleRateInHz ;// PCM流的采样率
	/**
	 * Set in setDataSource; passed to AudioTrack as its buffer size and also used as the length of
	 * the merge thread's short array.
	 */
	private int bufferSize;// 内部缓存
	/**
	 * Last value given to moveAudioTrack, truncated to whole ms and added to the reported play
	 * time.
	 */
	int audioMoveTimeMills;// 伴奏物理移动
	private Thread mergeThread;// PCM流混音线程

	/**
	 * When false, the merge thread waits before its next write; stopMergeThread and stop set it
	 * true so that wait ends.
	 */
	private boolean isPlaying = false;// 播放状态
	private int audioStreamType = -1;// AudioTrack播放的音频类型，默认-1，需通过setAudioStreamType设置

	private OnCompletionListener onCompletionListener = null;
	private OnCheckAudioMuteListener onCheckFileListener = null;
	/**
	 * Read by the merge thread on every pass while control methods set it from the caller's
	 * thread.
	 */
	private volatile boolean isStop = false;

	private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	private int duration = 0;
	/**
	 * Set on the first check and not cleared here, so only the first setDataSource runs the file
	 * check.
	 */
	private boolean isAudioFileChecked = false;// 音频文件是否被检查过。防止多次检查

	/**
	 * Offset returned by merger.seekTo, added to the play time; reset to 0 when the merge thread
	 * ends.
	 */
	int actualOffsetTimeMills =0;

	/**
	 * 构造函数，采样率在setDataSource时设置
	 */
	public RealTimeEchoPlayer() {
		sampleRateInHz = -1;
	}
	
	//检查音频文件是否有问题，防止静音文件，长度为0的文件
	private void checkAudioFile(final String audioPath) {
		// The check runs on a separate thread and reports through onCheckFileListener, so that
		// listener must be set before setDataSource; a missing or empty file fails without asking
		// the merger.
		if (!isAudioFileChecked) {
			isAudioFileChecked = true;
			new Thread() {
				public void run() {
					File file = new File(audioPath);
					boolean isAudioFine = false;
					if (file.exists() && file.length() > 0) {
						isAudioFine = merger.checkAudioFile(audioPath);
					}
					if (isAudioFine) {
						onCheckFileListener.onSuccess();
					} else {
						onCheckFileListener.onFail();
					}
				};
			}.start();
		}
	}

	//初始化AudioTrack
	private boolean initAudioTrack() {
		Log.i(TAG, "initAudioTrack: sampleRateInHz : " + sampleRateInHz);
		// Without a positive rate no track is built; prepare ignores the result, so the merge
		// thread then reads samples but skips writing them.
		if (sampleRateInHz > 0) {
			audioTrack = new AudioTrack(audioStreamType, sampleRateInHz,
					channelConfig, audioFormat, bufferSize,
					AudioTrack.MODE_STREAM);
			if (audioTrack != null
					&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				return true;
			}
		}
		return false;
	}

	//开始混音
	private void startMerge() {
		mergeThread = new Thread(new MergeThread(), "mergeThread");
		mergeThread.start();
	}

	//停止混音
	private void stopMergeThread() {
		isPlaying = true; // 防止暂停时调用 stop 导致mergeThread 卡死。
		if (audioTrack != null
				&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			// Stopping the track before setting isStop and joining lets a write blocked in the
			// merge thread return, so the join can finish; the track is released only after the
			// thread has ended.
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
		if (audioTrack != null
				&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			audioTrack.release();
		}
	}

	/**
	 * 混音线程 这里需要改进，目前使用byte[] 暂时写成short[]
	 */
	class MergeThread implements Runnable {
		private  short[] samples;
		public void run() {
			try {
				samples = new short[bufferSize];
				int sample_count = 0;
				// Each pass reads one chunk of up to bufferSize shorts; -2 means no data yet and
				// the loop retries at once, any other negative value ends the run as finished.
				while (!isStop) {
					sample_count = merger.readSamples(samples);// 获取混合音乐流

					if (sample_count == -2) {
						continue;
					} else if (sample_count < 0) {
						Log.i(TAG, "break by sample_count < 0");
						break;
					}

					if (audioTrack != null
							&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
						// Yields in a loop while paused; pause sets isPlaying false and start sets
						// it true.
						while (true) {
							synchronized (RealTimeEchoPlayer.class) {
								if ( isPlaying )
									break;
							}
							Thread.yield();
						}
						long start = System.currentTimeMillis();
						audioTrack.write(samples, 0, sample_count);
						long write_time = System.currentTimeMillis() - start;
						if (isStop) {
							Log.i(TAG, "break by " + (isStop ? "stop" : "pause"));
							break;
						}
					}
				}
				
				// Completion is reported only when the loop ended on a negative count; stop and
				// seek set isStop first and so report nothing. onCompletionListener must be set by
				// then.
				if (!isStop )
				{
					onCompletionListener.onCompletion(RealTimeEchoPlayer.this);
				}
				merger.stopReadSamples();
				// This reset runs before the thread ends, which is why seekToPosition joins the
				// thread before storing the new offset.
				actualOffsetTimeMills =0;
			} catch (Error e) {
				e.printStackTrace();
			}

			samples = null;
		}
	}

	// 设置播放完成监听事件
	public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}
	
	/**
	 * 设置播放音频类型
	 * @param audioStream
	 */
	public void setAudioStreamType(int audioStream) {
		this.audioStreamType = audioStream;
	}

	
	/**
	 * 设置多段伴奏混音
	 * @param track
	 */
	public void addChorusTrack( PlaySingChorusTrack track){
		merger.addPlaySingChorusTrack(track);
	}
	
	public void updateChorusTrack( PlaySingChorusTrack track){
		merger.updatePlaySingChorusTrack(track);
	}
	
	public void removeChorusTrack( PlaySingChorusTrack track){
		merger.removePlaySingChorusTrack(track);
	}
	// 销毁
	public void destroy() {
		// Only drops references and releases nothing, so callers release the track first, as stop
		// and release do.
		mergeThread = null;
		audioTrack = null;
	}

	/**
	 * Frames played since the track started; throws if the track is null, as it is after stop.
	 */
	public int getCurrentPlayFrame() {
		return audioTrack.getPlaybackHeadPosition() ;
	}
	
	// 获得当前时间，实际时间 =  伴奏跳过的时间(actualOffsetTimeMills) + audioTrack播放的时长 + 伴奏物理移动的时长(audioMoveTimeMills)
	public int getCurrentTimeMills() {
		int currentTimeMills = 0;
		try {
			if (audioTrack != null
					&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				// Frames to ms, then both offsets: at 44100 Hz a head of 88200 gives 2000 ms, plus
				// an offset of 500 and a move of 100 gives 2600.
				currentTimeMills = (int) (audioTrack.getPlaybackHeadPosition() * 1000L / sampleRateInHz);
				currentTimeMills = currentTimeMills+actualOffsetTimeMills; //伴奏跳过的时间
				currentTimeMills +=  audioMoveTimeMills;
			}
		} catch (Throwable t) {
		}
		return currentTimeMills;
	}

	public int getDuration() {
		return duration;
	}

	public int getRealTimeEachoMergerRate() {
		return merger.getMergeProgress();
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void mergeMusic() {
		// Ends playback and joins the merge thread before the merger writes the final mix.
		stop();
		merger.mergeMusic();
	}
	
	//伴奏物理移动
	public void moveAudioTrack( float time){
		// Kept for getCurrentTimeMills as well as forwarded; for example 120.7 becomes 120 ms.
		audioMoveTimeMills   =(int) time;
		merger.moveAudioTrack(time);
	}
	
	public void pause() {
		if (audioTrack != null
				&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			// The merge thread stays alive; it finishes its current write and then waits for
			// start.
			audioTrack.pause();
			isPlaying = false;
		}
	}

	public void prepare() {
		// Clears both flags so the new thread runs after an earlier stop but holds its first write
		// until start.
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

	
	/**
	 * 定位播放点 seekTo
	 * @param position
	 */
	public void seekToPosition(float position) {
		if (sampleRateInHz < 0)
			return;// 防止文件未准备好导致崩溃

		// Local copy keeps the play state across stopMergeThread, which sets the field to true.
		boolean isPlaying = this.isPlaying;
		stopMergeThread();
		initAudioTrack();

		// position is a fraction of the duration: 0.25 of 200000 ms seeks to 50000 ms.
		int timeMills = (int) (position * duration);

		// The merger may land on a different point than asked; its returned offset is what the
		// time is based on, since the new track's head starts at 0.
		int offsetTimeMills = merger.seekTo(timeMills);

		actualOffsetTimeMills = offsetTimeMills; // 修正播放进度时的偏差	
		this.isStop = false;
		startMerge();

		// Resume only if it was playing; otherwise undo the true set by stopMergeThread so the new
		// thread waits.
		if (isPlaying) {
			start();
		} else {
			this.isPlaying = false;
		}
	}

	public void setAudioEffect(AudioEffect audioEffect){
		merger.setAudioEffect(audioEffect);
	}
	/**
	 * 装载 一个未准备好的文件源
	 * 
	 * @param object
	 * @param sampleRateInHz
	 * @param echo_style
	 * @return
	 */
	public boolean setDataSource(MergeMusicInfo object , int sampleRateInHz , int echo_style) {

		checkAudioFile(object.getAudioPath());
		
		this.sampleRateInHz = sampleRateInHz;
		// audioTrack buffer size
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig,
				audioFormat);
		// Rounds the platform minimum up to a multiple of 16, e.g. 3530 becomes 3536; for
		// Bluetooth a larger size from an earlier call is kept.
		while (minBufferSize % 16 != 0) {
			minBufferSize++;
		}
		if (object.isBluetoothPlay() ) //蓝牙播放时保留之前较大的缓存
		{	
			minBufferSize = Math.max(minBufferSize, bufferSize);
		}
		bufferSize = minBufferSize;
		
		// On a negative result the load fails and duration keeps its old value, though
		// sampleRateInHz and bufferSize are already updated.
		if (merger.init(object, bufferSize, echo_style) < 0) {
			return false;
		}
		duration = merger.getTotalTimeMills();
		return true;
	}

	public void start() {
		if (audioTrack != null
				&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			audioTrack.play();
			isPlaying = true;
		}
	}

	public void stop() {
		// Runs once per run: isStop stays true until prepare or a seek clears it, and a null track
		// also skips it. After the same steps as stopMergeThread it drops the references, so
		// prepare must run before the next start.
		if (!isStop && audioTrack != null) {
			isPlaying = true;

			if (audioTrack != null
					&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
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
			if (audioTrack != null
					&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				audioTrack.release();
			}
			destroy();
		}
	}
	
	/**
	 * 是否使用变调修正文件
	 * @param enable
	 */
	public void usePitchCorrectionWav( Boolean enable  ){
		// Only the native merger takes this setting; with any other merger the call does nothing.
		if ( merger instanceof NativeRealTimeEchoMerger ){
			((NativeRealTimeEchoMerger)merger).usePitchCorrectionWav ( enable );
		}
	}
	public void setCheckAudioFileListener(
			OnCheckAudioMuteListener onCheckFileListener) {
		this.onCheckFileListener = onCheckFileListener;
	};

	/**
	 * 准备完成监听
	 */
	interface OnPreparedListener {
		void onPrepared(RealTimeEchoPlayer mediaPlayer);
	}

	/**
	 * 播放完成监听
	 */
	interface OnCompletionListener {
		void onCompletion(RealTimeEchoPlayer mediaPlayer);
	}

	/**
	 * 缓冲更新
	 */
	interface OnBufferingUpdateListener {
		/**
		 * 
		 * @param percent
		 *            0-100 if the network stream is normal
		 */
		void onBufferingUpdate(RealTimeEchoPlayer mediaPlayer, int percent);
	}

	public static final String TAG = "SongStudioConsumer";

}
