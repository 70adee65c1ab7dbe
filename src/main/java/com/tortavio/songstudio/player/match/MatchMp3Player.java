/*
 * Plays an MP3 file, optionally paired with a second source path, by pulling 16-bit PCM from a
 * shared Mp3Decoder on a background thread and streaming it into an AudioTrack. Calls must come in
 * order: setDataSource reads metadata and initialises the decoder, prepare builds the AudioTrack
 * and starts the thread, and start sets isPlaying so the thread begins writing. The thread and the
 * caller share isStop, isPlaying, audioTrack and the static DECODE_BUFFER_SIZE. stop ends the
 * thread, then tears the track down and drops both references.
 */
package com.tortavio.songstudio.player.match;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.decoder.Mp3Decoder;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.shortvideo.PlaySpeeds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class MatchMp3Player {
	public static final String TAG = "NativeMp3Player";
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Size in shorts of each PCM read; static, so it is shared by every instance and is
	 * overwritten by each successful initMetaData.
	 */
	private static int DECODE_BUFFER_SIZE = 4096 * 4;
	private final static int CHANNEL_COUNT = 2;
	private final static int CHANNEL_PER_FRAME = 2;
	private final static int BITS_PER_CHANNEL = 16;
	private static final int BITS_PER_BYTE = 8;
	private Mp3Decoder decoder;
	private AudioTrack audioTrack;
	private int bitRate = 64000;
	/**
	 * Bytes of MP3 data per second at the current bit rate, e.g. 64000 / 8 = 8000.
	 */
	private int mp3CapacityPerSec = bitRate / BITS_PER_BYTE;// 每秒有多少字节
	private long totalCapacity = -1;
	private int sampleRateInHz = -1;
	private static int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;// 立体声
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 16bit量化
	private boolean isPlaying = false;
	private int audioStreamType = -1;
	private PlayerService.OnCompletionListener onCompletionListener = null;
	/**
	 * Volatile because the player thread polls it in its loop while stop() sets it from the
	 * caller's thread.
	 */
	private volatile boolean isStop = false;
	
	private int duration = 0;

	/**
	 * Stops and releases the track only when it was initialised, since stop() on an uninitialised
	 * AudioTrack throws IllegalStateException.
	 */
	private void closeAudioTrack() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4784, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			try {
				audioTrack.stop();
				audioTrack.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	private void initAudioTrack() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4780, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Uses the smallest buffer AudioTrack accepts for the chosen rate, stereo and 16-bit
		// format; sampleRateInHz and audioStreamType must already be set.
		int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		audioTrack = new AudioTrack(audioStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
	}

	/**
	 * Fills sampleRateInHz, bitRate, duration and DECODE_BUFFER_SIZE from decoder metadata;
	 * returns false if either rate is not positive or the bit rate is below 8.
	 */
	private boolean initMetaData(String dataSourcePath, String otherDataSourcePath) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataSourcePath, otherDataSourcePath}, this, changeQuickRedirect, false, 4777, new Class[]{String.class, String.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		// Output array filled by the decoder: index 0 sample rate, 1 bit rate, 2 preset to normal
		// playback speed.
		float[] PCMInfos = new float[3];
		PCMInfos[0] = 0f;// 采样率
		PCMInfos[1] = 0f;// 码率
		PCMInfos[2] = PlaySpeeds.NORMAL.getSpeed();// 倍速
		// A null or blank second path selects the single-source metadata call.
		if (otherDataSourcePath != null && otherDataSourcePath.trim().length() > 0) {
			decoder.getMusicMetaByPath(dataSourcePath, otherDataSourcePath, PCMInfos);
		} else {
			decoder.getMusicMetaByPath(dataSourcePath, PCMInfos);
		}

		sampleRateInHz = (int) PCMInfos[0];
		// The playback rate is taken from the recorder's SAMPLE_RATE_IN_HZ, replacing the value
		// read into PCMInfos[0].
		sampleRateInHz = AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ;
		bitRate = (int) PCMInfos[1];
		if (sampleRateInHz > 0 && bitRate > 0) {
			isStop = false;
			totalCapacity = new File(dataSourcePath).length();

			mp3CapacityPerSec = bitRate / BITS_PER_BYTE;
			if (mp3CapacityPerSec == 0) {
				return false;
			}
			// Duration in whole seconds from file size, e.g. 4,800,000 bytes at 128000 bps (16000
			// bytes/s) gives 300.
			duration = (int) (totalCapacity / mp3CapacityPerSec);

			// Bytes of stereo 16-bit PCM per second, e.g. 2 * 44100 * 16 / 8 = 176400.
			int pcmCapacityPerSec = CHANNEL_COUNT * sampleRateInHz * BITS_PER_CHANNEL / BITS_PER_BYTE;
			float maxRatio = Songstudio.getInstance().getPacketBufferTime().getPercent();
			// Scales half that byte count by the configured buffer percent, e.g. 0.2 * (176400 /
			// 2) = 17640 shorts.
			DECODE_BUFFER_SIZE = (int)((maxRatio) * (pcmCapacityPerSec / CHANNEL_PER_FRAME));
			
			return true;
		}
		return false;
	}

	Thread playerThread;

	private void startPlayerThread() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4779, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		playerThread = new Thread(new PlayerThread(), "DecodeMp3Thread");
		playerThread.start();
	}

	/**
	 * Drops references only; it does not stop or release the track, which closeAudioTrack does
	 * first in stop().
	 */
	public void destroy() {
		playerThread = null;
		audioTrack = null;
	}

	public int getAccompanySampleRate() {
		return sampleRateInHz;
	}

	/**
	 * Frames played since the track started, or 0 before prepare or after stop.
	 */
	public int getCurrentPlayFrame() {
		int curFrame = 0;
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4786, new Class[0], Integer.TYPE);
		if (proxyResult.isSupported) {
			return (Integer) proxyResult.result;
		}
		if (audioTrack != null) {
			curFrame = audioTrack.getPlaybackHeadPosition();
		}

		return curFrame;
	}

	public int getCurrentTimeMills() {
		int curTime = 0;
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4785, new Class[0], Integer.TYPE);
		if (proxyResult.isSupported) {
			return (Integer) proxyResult.result;
		}
		try {
			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				// Converts frames to milliseconds, e.g. 22050 frames at 44100 Hz gives 500; any
				// exception leaves the result at 0.
				curTime = (int) (audioTrack.getPlaybackHeadPosition() * 1000L / sampleRateInHz);
			}
		} catch (Throwable ex) {

		}
		return curTime;
	}

	/**
	 * Converts the whole-second duration to milliseconds, so fractions of a second are lost.
	 */
	public int getDuration() {
		return duration * 1000;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Pauses the track only; isPlaying stays true, so the player thread keeps writing.
	 */
	public void pause() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4782, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			audioTrack.pause();
		}
	}

	/**
	 * Clears isStop so a new thread can run after an earlier stop().
	 */
	public void prepare() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4778, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		isStop = false;
		initAudioTrack();
		startPlayerThread();
	}

	public void setAudioStreamType(int streamtype) {
		this.audioStreamType = streamtype;
	}

	public boolean setDataSource(String dataSourcePath, int targetSampleRate) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataSourcePath, new Integer(targetSampleRate)}, this, changeQuickRedirect, false, 4775, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		// Both setDataSource overloads take the decoder from the Songstudio singleton and
		// initialise it only after metadata succeeded.
		decoder = Songstudio.getInstance().getMatchMusicDecoder();
		boolean result = initMetaData(dataSourcePath, null);
		if (result) {
			float maxRatio = Songstudio.getInstance().getPacketBufferTime().getPercent();
			decoder.init(dataSourcePath, targetSampleRate, maxRatio, 0, null);
		}
		return result;
	}
	
	public void setMusicSourceFlag(MusicSourceFlag musicSourceFlag){
		if (PatchProxy.proxy(new Object[]{musicSourceFlag}, this, changeQuickRedirect, false, 4788, new Class[]{MusicSourceFlag.class}, Void.TYPE).isSupported) {
			return;
		}
		if (decoder != null) {
			decoder.setMusicFromSourceFlag(musicSourceFlag);
		}
	}
	
	public boolean setDataSource(String dataSourcePath, String otherDataSourcePath, int targetSampleRate) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataSourcePath, otherDataSourcePath, new Integer(targetSampleRate)}, this, changeQuickRedirect, false, 4776, new Class[]{String.class, String.class, Integer.TYPE}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		decoder = Songstudio.getInstance().getMatchMusicDecoder();
		boolean result = initMetaData(dataSourcePath, otherDataSourcePath);
		if (result) {
			float maxRatio = Songstudio.getInstance().getPacketBufferTime().getPercent();
			// Matches initMetaData's check so metadata and decoding use the same one- or
			// two-source call.
			if (otherDataSourcePath != null && otherDataSourcePath.trim().length() > 0) {
				decoder.init(dataSourcePath, otherDataSourcePath, targetSampleRate, maxRatio, 0, null);
			} else {
				decoder.init(dataSourcePath, targetSampleRate, maxRatio, 0, null);
			}
		}
		return result;
	}

	public void setOnCompletionListener(PlayerService.OnCompletionListener mCompleteListener) {
		onCompletionListener = mCompleteListener;
	}

	/**
	 * Passes the volume as the music level with a fixed second level of 1.0; ignored until a data
	 * source is set.
	 */
	public void setVolume(float volume) {
		if (PatchProxy.proxy(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 4787, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (decoder != null) {
			decoder.setMusicVolume(volume, 1.0f);
		}
	}

	public void start() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4781, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (audioTrack != null) {
			// Locks the same class monitor the player thread uses when it reads isPlaying.
			synchronized (MatchMp3Player.class) {
				audioTrack.play();
				isPlaying = true;
			}
		}
	}

	public void stop() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4783, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		// Makes repeated stop() calls no-ops until prepare or initMetaData clears isStop again.
		if (isStop)
			return;

		if (audioTrack != null) {

			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				audioTrack.stop();
			}
			// The player thread spins on Thread.yield while isPlaying is false; forcing it true
			// lets it finish its current write and then see isStop.
			isPlaying = true;// do not want to stuck in pause.
			isStop = true;

			// Waits for the thread so the track is not released while a write is still in
			// progress.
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

			// Discards any queued PCM before the track is released.
			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
				audioTrack.pause();
				audioTrack.flush();
			}

			closeAudioTrack();
			destroy();
		}
	}

	/**
	 * Decode loop run on "DecodeMp3Thread": reads samples until stopped, at end of stream or on a
	 * decoder error.
	 */
	public class PlayerThread implements Runnable {
		public static ChangeQuickRedirect changeQuickRedirect;

		private short[] samples;

		PlayerThread() {
		}

		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4789, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			// Writes are held back until start() sets isPlaying.
			isPlaying = false;
			try {
				samples = new short[DECODE_BUFFER_SIZE];
				// The decoder reports a valid-length value here; only the return value is used as
				// the write length.
				int[] validSamplesLen = new int[1];
				int len;

				while (!isStop) {
					len = decoder.readSamples(samples, validSamplesLen);

					if (len == -2) {// 解码还没有准备好
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					// Zero or a negative code other than -2 ends playback normally.
					if (len <= 0) {
						break;
					}

					boolean isPlayingTmp;
					do {
						synchronized (MatchMp3Player.class) {
							isPlayingTmp = isPlaying;
						}
						if (isPlayingTmp) {
							if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
								audioTrack.write(samples, 0, len);
							}
							break;
						}
						// Busy-waits until start() is called instead of dropping the decoded
						// block.
						Thread.yield();
					} while (true);
				}

				// The decoder is destroyed on every exit path of the loop, so a new setDataSource
				// is needed before playing again.
				decoder.destory();
				// The completion callback fires only when the stream ended by itself, not after
				// stop().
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
