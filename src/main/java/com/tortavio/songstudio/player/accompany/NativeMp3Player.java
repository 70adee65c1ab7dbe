/*
 * Plays decoded accompaniment PCM through an AudioTrack and coordinates pause, seek and the
 * restart of video encoding and vocal detection with the rest of the recording pipeline. A
 * setDataSource or setAdditionVideoDataSource call fetches the shared decoder and computes sample
 * rate, duration and decode buffer size; prepare then creates the track and starts PlayerThread,
 * and start begins playback and releases that thread from waitUntilPlaying. PlayerThread reads
 * samples from the decoder and writes them to the track; while paused it freezes the reported
 * position, forwards queued seeks to the decoder and writes silence. Position is seekBaseMillsTime
 * plus the head-position delta since audioTrackBaseHeadPosition, with both guarded by pauseObject.
 * After a seek, a timer polls until playback reaches targetSampleCnt and then resumes video
 * encoding and vocal detection.
 */
package com.tortavio.songstudio.player.accompany;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.decoder.Mp3Decoder;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.camera.preview.VideoRecordingPreviewService;
import com.tortavio.songstudio.recording.camera.preview.VideoRecordingPreviewService2;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.shortvideo.PlaySpeeds;
import com.tortavio.songstudio.video.encoder.HWEncoderServerBlackListHelper;

import java.io.File;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NativeMp3Player {

	public static final String TAG = "NativeMp3Player";

	/**
	 * Length in shorts of each decode and write chunk. It is static, so each new data source
	 * recomputes it for every instance; a running PlayerThread keeps the size it read at start.
	 */
	protected static int DECODE_BUFFER_SIZE = 4096 * 4;
	protected static final int BITS_PER_BYTE = 8;
	protected static final int BITS_PER_CHANNEL = 16;
	protected static final int CHANNEL_PER_FRAME = 2;

	/**
	 * Stays -1 until initMetaData or initAdditionVideoMetaData runs; every AudioTrack and every
	 * time conversion uses it, so a data source must be set before prepare.
	 */
	protected int sampleRateInHz = -1;
	protected static int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
	protected static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Every AudioTrack here is built with this value, so setAudioStreamType must be called before
	 * prepare and start.
	 */
	protected int audioStreamType = -1;

	protected Handler handler;
	protected PlayerService.OnCompletionListener onCompletionListener = null;
	protected Mp3Decoder decoder;

	protected Thread playerThread;
	protected AudioTrack audioTrack;
	/**
	 * Track that only plays silence on the advance path; stop and closeAudioTrack stop and release
	 * it together with audioTrack.
	 */
	protected AudioTrack fakeAudioTrack;
	/**
	 * Whole seconds; getDuration converts to milliseconds.
	 */
	protected int duration = 0;

	/**
	 * Incremented by PlayerThread when one decode or one write takes too long; hasPlayBreak
	 * reports true from three on.
	 */
	protected int hasBreakCount = 0;

	protected volatile boolean isStop = false;
	protected volatile boolean isPause = false;
	protected volatile boolean isPlaying = false;

	/**
	 * Lock for isPause and for the time-base fields, so getCurrentTimeMills never mixes a new seek
	 * base with an old paused time.
	 */
	protected Object pauseObject = new Object();

	/**
	 * The three fields form the clock: position = seekBaseMillsTime + (head -
	 * audioTrackBaseHeadPosition) converted to ms, or pausedTimeMills while paused.
	 */
	protected volatile int seekBaseMillsTime = 0;// seek 基准时间 ms
	protected volatile long audioTrackBaseHeadPosition = 0;
	protected volatile long pausedTimeMills = 0;
	/**
	 * Each entry is {startSeconds, endSeconds, actualStartSeconds}; PlayerThread drains it only in
	 * its paused branch.
	 */
	protected Queue<float[]> seekQ = new ConcurrentLinkedQueue<float[]>();

	protected RecorderService.RecordMode recordMode;

	protected String additionVideoAudioPCMFilePath = "";

	protected boolean isStartOffset = false;

	/**
	 * Interleaved sample count (frames times CHANNEL_PER_FRAME) that playback must reach before
	 * the monitor task resumes encoding.
	 */
	protected long targetSampleCnt = 0;

	protected Timer monitorTimer;
	protected TimerTask playMonitorTask;

	protected boolean isInPlaySeekPrelude = false; //seek后，视频跳动过程，在改过程不进行视频编码

	protected VideoRecordingPreviewService2 videoRecordingPreviewService;//延迟启动视频编码

	protected boolean isInPauseState = false; //是否在暂停解码过程

	/**
	 * Each track is released in its own try so a failure on one still releases the other; the
	 * state check skips tracks that never initialized.
	 */
	protected void closeAudioTrack() {
		try {
			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				audioTrack.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (fakeAudioTrack != null && fakeAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				fakeAudioTrack.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 伴奏播放器没有用做录音的流时，可以用此方法销毁
	 */
	public void destroy() {
		// Only drops references; tracks are neither stopped nor released here, which is why stop
		// calls closeAudioTrack first.
		playerThread = null;
		audioTrack = null;
		fakeAudioTrack = null;
	}

	public int getAccompanySampleRate() {
		return sampleRateInHz;
	}

	public int getCurrentTimeMills() {
		int currentTimeMills = 0;
		synchronized (pauseObject) {
			try {
				if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
					if (isPause) {
						currentTimeMills = (int) pausedTimeMills;
					} else {
						// Head position counts frames, so dividing by the sample rate gives
						// seconds without a channel factor; e.g. head 88200, base 0, rate 44100,
						// seek base 5000 gives 2000 + 5000 = 7000 ms. With no usable track, or on
						// an exception, the result stays 0.
						currentTimeMills = (int) ((audioTrack.getPlaybackHeadPosition() - audioTrackBaseHeadPosition) * 1000f / sampleRateInHz);
						currentTimeMills += seekBaseMillsTime;
					}
				}
			} catch (Exception e) {
			}
		}
		return currentTimeMills;
	}

	public int getDuration() {
		// duration is in seconds, so 20 becomes 20000 ms.
		return duration * 1000;
	}

	public boolean hasPlayBreak() {
		return hasBreakCount >= 3;
	}

	protected boolean initAdditionVideoMetaData() {
		sampleRateInHz = AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ;
		File file = new File(additionVideoAudioPCMFilePath);
		if (!file.exists()) {
			return false;
		}
		int totalSize = (int) file.length();
		// Duration is file bytes divided by the rate and by CHANNEL_PER_FRAME; e.g. 1,764,000
		// bytes at 44100 Hz gives 1764000 / 44100 / 2 = 20 s.
		duration = totalSize / sampleRateInHz / (CHANNEL_PER_FRAME);

		int byteRatePerSecond = ((sampleRateInHz * CHANNEL_PER_FRAME) * BITS_PER_CHANNEL / BITS_PER_BYTE);
		float bufferPercent = Songstudio.getInstance().getPacketBufferTime().getPercent();
		// Half a second of 16-bit stereo scaled by the buffer percent; at 44100 Hz the byte rate
		// is 44100 * 2 * 16 / 8 = 176400, half is 88200, and a percent of 0.5 gives 44100.
		DECODE_BUFFER_SIZE = (int) ((byteRatePerSecond / 2f) * bufferPercent);

		// Resets the run flags and the clock so a fresh source reports position from zero.
		initPlayState();
		seekBaseMillsTime = 0;
		audioTrackBaseHeadPosition = 0;
		return true;
	}

	protected void initAudioTrack() {
		// The advance path creates the real track only in startAdvance; the common path creates it
		// now, and start just calls play.
		if (isSupportAudioTrackAdvance()) {
			initAudioTrackAdvance();
		} else {
			initAudioTrackCommon();
		}
	}

	protected void initAudioTrackAdvance() {
		// Builds a silent track on its own thread and writes DECODE_BUFFER_SIZE * 15 shorts of
		// silence; a blocking stream write there keeps prepare from waiting. audioTrack stays null
		// until startAdvance.
		final int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		new Thread(new Runnable() {
			@Override
			public void run() {
				fakeAudioTrack = new AudioTrack(audioStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
				fakeAudioTrack.play();
				short[] silence = new short[DECODE_BUFFER_SIZE * 15];
				fakeAudioTrack.write(silence, 0, DECODE_BUFFER_SIZE * 15);
			}
		}, "InitAudioTrackAdvance").start();
	}

	protected void initAudioTrackCommon() {
		int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		audioTrack = new AudioTrack(audioStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
	}

	protected void initDataSourceFromPosition(String accompanyPath, String accompanyDir, int startIndex, float bufferPercent, long offsetTime, long startDelayMills) {
		// Pausing first makes PlayerThread handle the queued seek entry in its paused branch, and
		// that branch then clears the pause itself.
		pause();
		float[] sampleRateParams = { 0.0f };
		float startTimeInSeconds = offsetTime / 1000f;

		// Offset converted to interleaved samples; e.g. 3000 ms at 44100 Hz gives 44100 * 3 * 2 =
		// 264600.
		targetSampleCnt = (long) (sampleRateInHz * startTimeInSeconds * CHANNEL_PER_FRAME);

		// The decoder is given the offset minus the start delay; e.g. 3000 - 500 = 2500 ms.
		long initAudioDuration = offsetTime - startDelayMills;
		if (accompanyDir != null && accompanyDir.trim().length() > 0) {
			decoder.init(accompanyPath, accompanyDir, startIndex, bufferPercent, (int) initAudioDuration, sampleRateParams);
		} else {
			decoder.init(accompanyPath, startIndex, bufferPercent, (int) initAudioDuration, sampleRateParams);
		}
		// Element 0 of the array passed to init is used as the actual start in seconds, which sets
		// the clock base; start and end are both the requested offset.
		postSeekPositionMessage(startTimeInSeconds, startTimeInSeconds, sampleRateParams[0]);
	}

	protected boolean initMetaData(String accompanyPath, String accompanyDir, PlaySpeeds playSpeeds) {
		// The decoder fills this array; only element 1 is read back, as bits per second, and
		// element 2 carries the play speed in.
		float[] parameters = { 0.0f, 0.0f, playSpeeds.getSpeed() };
		if (accompanyDir != null && accompanyDir.trim().length() > 0) {
			decoder.getMusicMetaByPath(accompanyPath, accompanyDir, parameters);
		} else {
			decoder.getMusicMetaByPath(accompanyPath, parameters);
		}

		// The sample rate comes from the recorder constant, not from the file.
		sampleRateInHz = AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ;
		int bitratePerSec = (int) parameters[1];

		boolean result = false;
		if (sampleRateInHz > 0 && bitratePerSec > 0) {
			File file = new File(accompanyPath);
			long fileLength = file.length();
			int bytesPerSec = bitratePerSec / BITS_PER_BYTE;
			// A bitrate under 8 bits per second gives zero bytes per second; returning false here
			// avoids dividing by zero.
			if (bytesPerSec == 0) {
				return false;
			}
			// E.g. 4,000,000 bytes at 128000 bps: 16000 bytes per second, so 250 s.
			duration = (int) (fileLength / bytesPerSec);

			int byteRatePerSecond = ((sampleRateInHz * CHANNEL_PER_FRAME) * BITS_PER_CHANNEL / BITS_PER_BYTE);
			float bufferPercent = Songstudio.getInstance().getPacketBufferTime().getPercent();
			DECODE_BUFFER_SIZE = (int) ((byteRatePerSecond / 2f) * bufferPercent);
			result = true;

			initPlayState();
			seekBaseMillsTime = 0;
			audioTrackBaseHeadPosition = 0;
		}

		// False when the bitrate is not positive; duration, buffer size and clock are then left as
		// they were.
		return result;
	}

	protected void initPlayState() {
		isPlaying = false;
		isStop = false;
		hasBreakCount = 0;
	}

	public boolean isPaused() {
		synchronized (pauseObject) {
			return isPause;
		}
	}

	public boolean isStartOffset() {
		return isStartOffset;
	}

	protected boolean isSupportAudioTrackAdvance() {
		return HWEncoderServerBlackListHelper.isOpenAudioTrackAdvance && !isStartOffset;
	}

	protected boolean isVideoFastThanVocal() {
		// Always false in this class, so the +200 ms branch is never taken here.
		return false;
	}

	protected boolean isVideoPlayer() {
		return recordMode == RecorderService.RecordMode.COMMON_VIDEO || recordMode == RecorderService.RecordMode.UNACCOM_VIDEO;
	}

	protected boolean isVideoSlowThanVocal() {
		// True only for one device model; there reachTargetSampleCnt uses a 200 ms earlier
		// position.
		if ("vivo X6D".equalsIgnoreCase(Build.MODEL)) {
			return true;
		}
		return false;
	}

	public void pause() {
		// Only sets the flag; PlayerThread sees it on its next iteration, freezes pausedTimeMills
		// and switches to writing silence. Repeated calls do nothing.
		synchronized (pauseObject) {
			if (isPause) {
				return;
			}
			isPause = true;
		}
	}

	public void pauseEncodeVideo() {
		if (!isVideoPlayer()) {
			return;
		}
		// Aims targetSampleCnt at the paused position, so after a seek the monitor task waits
		// until playback gets back here before encoding resumes.
		targetSampleCnt = (long) ((getCurrentTimeMills() / 1000f) * sampleRateInHz * CHANNEL_PER_FRAME);
		VideoRecordingPreviewService.pauseMediaCodecEncodeVideo(getCurrentTimeMills());
		VideoRecordingPreviewService2.pauseMediaCodecEncodeVideo(getCurrentTimeMills());
	}

	protected void postSeekPositionMessage(float startTime, float endTime, float actualStartTimeInSeconds) {
		// Updating the base under the lock makes getCurrentTimeMills report the new position at
		// once while still paused.
		synchronized (pauseObject) {
			seekBaseMillsTime = (int) (actualStartTimeInSeconds * 1000);
			pausedTimeMills = seekBaseMillsTime;
			seekQ.add(new float[] { startTime, endTime, actualStartTimeInSeconds });
		}
	}

	public void prepare() {
		// Order matters: the track must exist before PlayerThread writes, and the thread then
		// blocks in waitUntilPlaying until start.
		initPlayState();
		initAudioTrack();
		startPlayerThread();
	}

	protected boolean reachTargetSampleCnt() {
		float currentTimeInSeconds = 0.0f;
		// Current position is converted to interleaved samples with a 200 ms shift when
		// isVideoSlowThanVocal or isVideoFastThanVocal applies; e.g. 7000 ms at 44100 Hz gives
		// 617400, compared to targetSampleCnt.
		if (isVideoSlowThanVocal()) {
			currentTimeInSeconds = (getCurrentTimeMills() - 200) / 1000f;
			currentTimeInSeconds = currentTimeInSeconds * sampleRateInHz * CHANNEL_PER_FRAME;
		} else if (isVideoFastThanVocal()) {
			currentTimeInSeconds = (getCurrentTimeMills() + 200) / 1000f;
			currentTimeInSeconds = currentTimeInSeconds * sampleRateInHz * CHANNEL_PER_FRAME;
		} else {
			currentTimeInSeconds = (getCurrentTimeMills() + 0) / 1000f;
			currentTimeInSeconds = currentTimeInSeconds * sampleRateInHz * CHANNEL_PER_FRAME;
		}

		// Can only succeed while the seek prelude is active, which startPlayMonitorTask switches
		// on.
		if (isInPlaySeekPrelude && (long) currentTimeInSeconds >= targetSampleCnt) {
			return true;
		}

		return false;
	}

	public void seekToPosition(float startTime, float endTime, float startDelayMills) {
		float actualStartTimeInSeconds = 0.0f;
		synchronized (pauseObject) {
			// Seeks are ignored unless paused, because only the paused branch of PlayerThread
			// drains seekQ.
			if (!isPause) {
				return;
			}
			// Provisional base clamped at zero, e.g. start 10000 and delay 500 give 9500;
			// postSeekPositionMessage then overwrites it with the decoder's actual start.
			seekBaseMillsTime = (int) Math.max(startTime - startDelayMills, 0);
			pausedTimeMills = seekBaseMillsTime;
		}
		float startTimeInSeconds = startTime / 1000f;
		float endTimeInSeconds = endTime / 1000f;
		actualStartTimeInSeconds = decoder.seekToPosition(startTimeInSeconds, endTimeInSeconds, startDelayMills / 1000f);

		postSeekPositionMessage(startTimeInSeconds, endTimeInSeconds, actualStartTimeInSeconds);
	}

	public void setAdditionVideoDataSource(String accompanyPath, AudioEffect audioEffect) {

		isStartOffset = false;
		additionVideoAudioPCMFilePath = accompanyPath;

		decoder = Songstudio.getInstance().getMp3Decoder();

		// The PCM file must exist; otherwise the decoder is left uninitialized and no sample
		// rate-based sizes are updated beyond the rate itself.
		if (initAdditionVideoMetaData()) {
			float bufferPercent = Songstudio.getInstance().getPacketBufferTime().getPercent();
			decoder.initAdditionVideo(accompanyPath, sampleRateInHz, bufferPercent, audioEffect);
		}
	}

	public void setAdditionVideoDataSource(String accompanyPath, String accompanyDir, AudioEffect audioEffect, float McVolumeCoefficient) {
		isStartOffset = false;
		additionVideoAudioPCMFilePath = accompanyPath;
		decoder = Songstudio.getInstance().getMp3Decoder();

		if (initAdditionVideoMetaData()) {
			float bufferPercent = Songstudio.getInstance().getPacketBufferTime().getPercent();
			decoder.initAdditionVideo(accompanyPath, accompanyDir, sampleRateInHz, McVolumeCoefficient, bufferPercent, audioEffect);
		}
	}

	public void setAudioEffect(AudioEffect audioEffect) {
		if (decoder != null) {
			decoder.setAudioEffect(audioEffect);
		}
	}

	public void setAudioStreamType(int streamType) {
		audioStreamType = streamType;
	}

	public boolean setDataSource(String accompanyPath, int startPositionMills, StartOffsetParams params) {
		decoder = Songstudio.getInstance().getMp3Decoder();
		PlaySpeeds playSpeeds = PlaySpeeds.NORMAL;
		if (params != null && params.getPlaySpeed() != null) {
			playSpeeds = params.getPlaySpeed();
		}
		// initMetaData must succeed before decoding is set up, since it sets the sample rate and
		// buffer size used below.
		boolean result = initMetaData(accompanyPath, null, playSpeeds);

		if (result) {
			float bufferPercent = Songstudio.getInstance().getPacketBufferTime().getPercent();
			// A non-zero start position in params takes the offset path; startPositionMills is
			// passed to the decoder as its start index either way.
			if (params != null && params.getStartPositionMills() != 0) {
				isStartOffset = true;
				initDataSourceFromPosition(accompanyPath, null, startPositionMills, bufferPercent, params.getStartPositionMills(), params.getStartDelayMills());
			} else {
				isStartOffset = false;
				decoder.init(accompanyPath, startPositionMills, bufferPercent, 0, null);
			}
		}

		return result;
	}

	public boolean setDataSource(String accompanyPath, String accompanyDir, int startIndex, StartOffsetParams params) {
		decoder = Songstudio.getInstance().getMp3Decoder();
		PlaySpeeds playSpeeds = PlaySpeeds.NORMAL;
		if (params != null && params.getPlaySpeed() != null) {
			playSpeeds = params.getPlaySpeed();
		}
		boolean result = initMetaData(accompanyPath, accompanyDir, playSpeeds);

		if (result) {
			float bufferPercent = Songstudio.getInstance().getPacketBufferTime().getPercent();
			// Same branching as the other overload; a blank directory falls back to the path-only
			// decoder calls.
			if (params != null && params.getStartPositionMills() != 0) {
				isStartOffset = true;
				initDataSourceFromPosition(accompanyPath, accompanyDir, startIndex, bufferPercent, params.getStartPositionMills(), params.getStartDelayMills());
			} else {
				isStartOffset = false;
				if (accompanyDir != null && accompanyDir.trim().length() > 0) {
					decoder.init(accompanyPath, accompanyDir, startIndex, bufferPercent, 0, null);
				} else {
					decoder.init(accompanyPath, startIndex, bufferPercent, 0, null);
				}
			}
		}

		return result;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setMusicSourceFlag(MusicSourceFlag musicSourceFlag) {
		if (decoder != null) {
			decoder.setMusicFromSourceFlag(musicSourceFlag);
		}
	}

	public void setOnCompletionListener(PlayerService.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setRecordMode(RecorderService.RecordMode mode) {
		recordMode = mode;
	}

	public void setVideoServiceCallback(VideoRecordingPreviewService2 videoPreviewService) {
		videoRecordingPreviewService = videoPreviewService;
	}

	public void setVolume(float left, float right) {
		if (decoder != null) {
			decoder.setMusicVolume(left, right);
		}
	}

	public void start() {
		// Must agree with initAudioTrack; both ask the same question, and isStartOffset can change
		// it between prepare and start.
		if (isSupportAudioTrackAdvance()) {
			startAdvance();
		} else {
			startCommon();
		}
	}

	public void startAdvance() {
		// The class-wide lock is the one waitUntilPlaying reads isPlaying under. isPlaying is set
		// even if creating or playing the track throws, so PlayerThread never stays blocked.
		synchronized (NativeMp3Player.class) {
			try {
				int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
				audioTrack = new AudioTrack(audioStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
				if (audioTrack != null) {
					audioTrack.play();
					onAudioTrackStart();
				}
			} catch (Exception e) {
			}
			isPlaying = true;
			Songstudio.getInstance().startVocalDetect();
		}
	}

	public void startCommon() {
		synchronized (NativeMp3Player.class) {
			try {
				if (audioTrack != null) {
					audioTrack.play();
					onAudioTrackStart();
				}
			} catch (Exception e) {
			}
			isPlaying = true;
			Songstudio.getInstance().startVocalDetect();
		}
	}

	/**
	 * Hook run right after play succeeds; empty here.
	 */
	protected void onAudioTrackStart() {

	}

	protected void startPlayerThread() {
		playerThread = new Thread(new PlayerThread(), "NativeMp3PlayerThread");
		playerThread.start();
	}

	protected void startPlayMonitorTask() {
		// Cancels any previous monitor. The first check runs after 3000 ms, then every 10 ms,
		// until playback reaches targetSampleCnt.
		stopPlayMonitorTask();
		isInPlaySeekPrelude = true;
		monitorTimer = new Timer();
		playMonitorTask = new TimerTask() {
			@Override
			public void run() {
				if (reachTargetSampleCnt()) {
					isInPlaySeekPrelude = false;
					int currentMills = getCurrentTimeMills();
					if (isVideoPlayer()) {
						// A pending preview service starts recording once and is then dropped;
						// later seeks resume encoding through both preview service classes
						// instead.
						if (videoRecordingPreviewService != null) {
							videoRecordingPreviewService.startRecord();
							videoRecordingPreviewService = null;
						} else {
							Log.i("tclog", "continueMediaCodecEncodeVideo 0");
							VideoRecordingPreviewService.continueMediaCodecEncodeVideo(currentMills);
							VideoRecordingPreviewService2.continueMediaCodecEncodeVideo(currentMills);
						}
					}
					Songstudio.getInstance().continueVocalDetect(currentMills); //通知语音评测开始
					stopPlayMonitorTask();
				}
			}
		};
		monitorTimer.scheduleAtFixedRate(playMonitorTask, 3000, 10);
	}

	public void stop() {
		// Only the first call does work; isStop stays true until initPlayState runs again.
		if (isStop) {
			return;
		}
		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			try {
				audioTrack.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (fakeAudioTrack != null && fakeAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			try {
				fakeAudioTrack.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// isPlaying true frees PlayerThread from waitUntilPlaying, and isPause false with isStop
		// true let its loop end, so the join below returns.
		isPlaying = true;
		isPause = false;
		isStop = true;

		try {
			Log.i(TAG, "join decodeMp3Thread....");
			if (playerThread != null) {
				playerThread.join();
				playerThread = null;
			}
			Log.i(TAG, " decodeMp3Thread ended....");
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopPlayMonitorTask();
		// Tracks are released only after the thread has ended, so no write can reach a released
		// track.
		closeAudioTrack();
		destroy();
	}

	protected void stopPlayMonitorTask() {
		try {
			// The timer is nulled, so a second call skips the cancel; playMonitorTask keeps its
			// last value.
			if (monitorTimer != null && playMonitorTask != null) {
				playMonitorTask.cancel();
				monitorTimer.cancel();
				monitorTimer = null;
			}
		} catch (Exception e) {
			Log.i("tclog", "stopPlayMonitorTask: ex");
			e.printStackTrace();
		}
	}

	protected void waitUntilPlaying() {
		boolean canContinue = false;
		// Yields in a loop instead of waiting on a lock, reading isPlaying under the class lock
		// used by start.
		while (true) {
			synchronized (NativeMp3Player.class) {
				canContinue = isPlaying;
			}

			if (canContinue) {
				break;
			}
			Thread.yield();
		}
	}

	class PlayerThread implements Runnable {

		/**
		 * Sized once per run from DECODE_BUFFER_SIZE; readSamples fills it and consumedSize says
		 * how many are valid.
		 */
		protected short[] samples;

		public void run() {
			try {
				samples = new short[DECODE_BUFFER_SIZE];
				int silenceBufferSize = DECODE_BUFFER_SIZE;
				// Left as zeros, so writing it plays silence of one buffer length.
				short[] totalManuBuffer = new short[silenceBufferSize];
				int[] sampleDecodeFrames = new int[1];
				int consumedSize = 0;

				boolean lastPaused = false;
				boolean isFirstDecode = true;
				// Play time of one buffer; e.g. 44100 shorts at 44100 Hz stereo gives 1000 *
				// (44100 / 44100 / 2) = 500 ms.
				int singleDecodeTimeMills = (int) (1000 * (DECODE_BUFFER_SIZE / (float) sampleRateInHz / CHANNEL_PER_FRAME));

				while (!isStop) {
					boolean paused = isPause;
					if (!paused) {
						if (lastPaused) {
							// Rebasing on resume leaves out the silence written while paused, so
							// the clock continues from the value frozen at pause.
							audioTrackBaseHeadPosition = audioTrack.getPlaybackHeadPosition();
						}
						sampleDecodeFrames[0] = 0;
						long start = System.currentTimeMillis();
						consumedSize = decoder.readSamples(samples, sampleDecodeFrames); // consumedSize returns the current consumption length;
						long end = System.currentTimeMillis();

						// A decode taking at least a tenth of a buffer's play time counts as a
						// break, e.g. 50 ms for a 500 ms buffer; the first decode is exempt.
						if (!isFirstDecode && consumedSize > 0 && (end - start) >= singleDecodeTimeMills / 10) {
							hasBreakCount++;
						}

						// -2: not enough data decoded yet
						if (consumedSize == -2) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							isFirstDecode = false;
							continue;
						} else if (consumedSize < 0) {
							break;
						}

						waitUntilPlaying();

						if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
							audioTrack.setStereoVolume(1.0f, 1.0f);
							long writeStart = System.currentTimeMillis();

							// The decoder can ask for leading silence: with 1000 samples and 200
							// in sampleDecodeFrames[0], a 1200-short array is written with 200
							// zeros first.
							if (sampleDecodeFrames[0] > 0) {
								short[] bufferSamples = new short[consumedSize + sampleDecodeFrames[0]];
								System.arraycopy(samples, 0, bufferSamples, sampleDecodeFrames[0], consumedSize);
								audioTrack.write(bufferSamples, 0, bufferSamples.length);
							} else {
								audioTrack.write(samples, 0, consumedSize);
							}
							long writeEnd = System.currentTimeMillis();

							// A write slower than 1.15 times the buffer's play time also counts as
							// a break.
							if (writeEnd - writeStart > singleDecodeTimeMills * 1.15) {
								hasBreakCount++;
							}
						}
						isFirstDecode = false;
					} else {

						if (!lastPaused) {
							// On entering pause, freezes the position as elapsed head frames
							// converted to ms plus the seek base, then rebases the head.
							long playTillMillsSeconds = (audioTrack.getPlaybackHeadPosition() - audioTrackBaseHeadPosition);
							pausedTimeMills = (int) (playTillMillsSeconds * 1000f / sampleRateInHz) + seekBaseMillsTime;
							audioTrackBaseHeadPosition = audioTrack.getPlaybackHeadPosition();
						}

						boolean hasSeekData = false;
						float seekPosition = 0.0f;
						// Drains every queued seek; each is forwarded to the decoder, but only the
						// last start is kept for the target.
						while (!seekQ.isEmpty()) {
							float[] position = seekQ.poll();
							if (decoder == null) {
								continue;
							}
							hasSeekData = true;
							float startPosition = position[0];
							float endPosition = position[1];
							float actualStartTimeInSeconds = position[2];
							seekPosition = startPosition;
							decoder.pushSeekMusicPacketToQueue(actualStartTimeInSeconds, startPosition, endPosition);
						}
						if (!hasSeekData) { //有暂停动作就暂停解码
							decoder.pauseDecode();
							// isInPauseState makes pausing the video encoder and vocal detection
							// happen once per pause rather than on every loop.
							if (!isInPauseState) {
								pauseEncodeVideo();
								Songstudio.getInstance().pauseVocalDetect(); //通知语音评测暂停
								isInPauseState = true;
							}
						}

						waitUntilPlaying();

						if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
							// Both branches mute and write silence, so the track keeps being fed
							// while paused.
							if (!isVideoPlayer()) {
								audioTrack.setStereoVolume(0f, 0f);
								audioTrack.write(totalManuBuffer, 0, silenceBufferSize);
							} else {
								audioTrack.setStereoVolume(0f, 0f);
								audioTrack.write(totalManuBuffer, 0, silenceBufferSize);
							}
						}

						// The video path keeps the target set earlier by pauseEncodeVideo or
						// initDataSourceFromPosition; the audio path aims at the seek start.
						// Clearing isPause here resumes playback without a call from outside.
						if (hasSeekData) {
							if (isVideoPlayer()) {
								startPlayMonitorTask(); //监听seek位置跳动数据，当达到之前播放数据才开始视频编码
							} else {
								targetSampleCnt = (long) (seekPosition * sampleRateInHz * CHANNEL_PER_FRAME);
								startPlayMonitorTask();
							}

							isInPauseState = false;
							isPause = false;
						}
					}
					lastPaused = paused;
				}
				// Runs after both a stop and end of stream, so the decoder is torn down either
				// way.
				decoder.destory();

				// The listener is called only when the loop ended on its own, not after stop.
				if (!isStop) {
					onCompletionListener.onCompletion();
				}
			} catch (Error e) {
				e.printStackTrace();
			}

			samples = null;
		}
	}
}
