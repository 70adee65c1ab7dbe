package com.tortavio.songstudio.player.pcm;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Same streaming player as TortavioPCMPlayer, but with only a completion callback and a single pass
 * over the file. After stop, call setDataSource again before prepare.
 */
public class PCMPlayer {

	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;

	private AudioTrack audioTrack;
	private File pcmFile;
	private int sampleRateInHz = 44100;//采样率
	private boolean isPlaying = false;
	private int channels;//声道数 单声道 立体声
	private int audioStreamType = -1;
	private OnCompletionListener onCompletionListener = null;
	private volatile boolean isStop = false;
	private int duration = 0;
	private long pcmFileLength = 0;
	private int seekTimeMills = 0;
	private RandomAccessFile fileInputStream;
	/**
	 * Replaced by the AudioTrack minimum in initAudioTrack. The decode thread allocates ten times
	 * it.
	 */
	private static int DECODE_BUFFER_SIZE = 4 * 4096;

	Thread decodeMp3Thread;

	public interface OnBufferingUpdateListener {
		/**
		 * Called to report buffering progress.
		 * 
		 * @param mp
		 *            the player the update pertains to
		 * @param percent
		 *            the buffering percentage
		 */
		void onBufferingUpdate(PCMPlayer mp, int percent);
	}

	/**
	 * Interface definition for a callback to be invoked when the media source
	 * is ready for playback.
	 */
	public interface OnPreparedListener {
		/**
		 * Called when the media file is ready for playback.
		 * 
		 * @param mp
		 *            the player that is ready for playback
		 */
		void onPrepared(PCMPlayer mp);
	}

	/**
	 * Interface definition for a callback to be invoked when playback of a
	 * media source has completed.
	 */
	public interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during
		 * playback.
		 * 
		 * @param mp
		 *            the player that reached the end of the file
		 */
		void onCompletion(PCMPlayer mp);
	}

	private void closeAudioTrack() {
		if (audioTrack != null
				&& audioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
			try {
				audioTrack.stop();
				audioTrack.release();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		}
	}

	private void initAudioTrack() {
		DECODE_BUFFER_SIZE = AudioTrack.getMinBufferSize(sampleRateInHz,
				channelConfig, audioFormat);

		audioTrack = new AudioTrack(audioStreamType, sampleRateInHz,
				channelConfig, audioFormat, DECODE_BUFFER_SIZE,
				AudioTrack.MODE_STREAM);

	}

	private void startDecode() {
		decodeMp3Thread = new Thread(new DecodeMp3Thread(), "DecodeMp3Thread");
		decodeMp3Thread.start();
	}

	public void destroy() {
		decodeMp3Thread = null;
		audioTrack = null;
	}

	public int getCurrentPlayFrame() {
		return audioTrack.getPlaybackHeadPosition();
	}

	public int getCurrentTimeMills() {
		// The head position is in frames, so 22050 frames at 44100 Hz is 500 ms. This is added to
		// the time where the last seek landed, less the frames played before that seek.
		return (int) (audioTrack.getPlaybackHeadPosition() * 1000L / (sampleRateInHz))
				+ seekTimeMills;
	}

	public int getDuration() {
		return duration;
	}


	public boolean isPlaying() {
		return isPlaying;
	}

	public void pause() {
		if (audioTrack != null
				&& audioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
			audioTrack.pause();
		}
	}

	/**
	 * 准备AudioTrack和anr解码线程
	 */
	public void prepare() {
		isStop = false;
		isPlaying = false;
		initAudioTrack();
		startDecode();
	}

	public void release() {
		stop();
	}

	public void seekToPosition(float position) {
		long seek = (long) (position * pcmFileLength);
		try {
			// Offsets are rounded up to a whole-frame boundary, e.g. 88201 becomes 88204 in stereo.
			long frameBytes = channels * 2L;
			if (seek % frameBytes != 0) {
				seek += frameBytes - seek % frameBytes;
			}
			// At 44100 Hz stereo there are 176400 bytes per second, so byte 88200 maps to 500 ms.
			seekTimeMills = (int) (seek * 1000L / (sampleRateInHz * channels * 2));
			if (audioTrack != null) {
				seekTimeMills -= (int) (audioTrack.getPlaybackHeadPosition() * 1000L / sampleRateInHz);
			}
			fileInputStream.seek(seek);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void setAudioStreamType(int audioSource) {
		audioStreamType = audioSource;
	}

	public boolean setDataSource(String audioPath, int sample, int channelCount) {
		isStop = false;
		sampleRateInHz = sample;
		channels = channelCount;
		channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO
				: AudioFormat.CHANNEL_OUT_MONO;
		
		try {
			pcmFile = new File(audioPath);
			pcmFileLength = pcmFile.length();
			// For example, 1764000 bytes at 44100 Hz stereo give 10000 ms. Zero channels would
			// divide by zero.
			duration = (int) (pcmFileLength * 1000L / (sampleRateInHz
					* channels * 2));
			seekTimeMills = 0;
			fileInputStream = new RandomAccessFile(pcmFile, "r");
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	/**
	 * 开始播放
	 */
	public void start() {
		if (audioTrack != null) {
			synchronized (PCMPlayer.class) {
				audioTrack.play();
				isPlaying = true;
			}
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// isStop makes repeat calls no-ops. It is set before join so the decode loop exits, and
		// join waits for the thread to close the file.
		if (!isStop && audioTrack != null) {
			if (audioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
				audioTrack.stop();
			}
			isStop = true;
			try {
				if (decodeMp3Thread != null && decodeMp3Thread != Thread.currentThread()) {
					decodeMp3Thread.join();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (audioTrack != null) {
				if (audioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
					audioTrack.pause();
					audioTrack.flush();
				}
				audioTrack.setPlaybackPositionUpdateListener(null);
			}
			closeAudioTrack();
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			destroy();
		}
	}

	class DecodeMp3Thread implements Runnable {
		private byte[] samples;

		@Override
		public void run() {
			try {
				samples = new byte[DECODE_BUFFER_SIZE * 10];
				try {
					while (!isStop) {
						int hasRead = fileInputStream.read(samples);
						if (hasRead > 0) {
							if (audioTrack != null
									&& audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
								// Spins with yield until start() sets isPlaying, which is read
								// under the same class lock, or until stop() sets isStop.
								while (!isStop) {
									boolean isPlyaing = false;
									synchronized (PCMPlayer.class) {
										isPlyaing = isPlaying;
									}
									if (isPlyaing) {
										audioTrack.write(samples, 0, hasRead);
										break;
									} else {
										Thread.yield();
									}
								}
							}
						} else {
							break;
						}
						
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fileInputStream != null) {
						try {
							fileInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// Reached with isStop false only when the loop ended without stop(). Completion is
				// reported, then the player tears itself down.
				if (!isStop) {
					onCompletionListener.onCompletion(PCMPlayer.this);
					stop();
				}
			} catch (Error e) {
				e.printStackTrace();
			}
			samples = null;
		}

	}

}
