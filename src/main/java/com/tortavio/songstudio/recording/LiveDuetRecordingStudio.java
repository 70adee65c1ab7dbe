/*
 * Manages a live duet stream. It opens the Songstudio live publisher with the chorus flag set,
 * then feeds caller-supplied mixed audio buffers into a native buffer processor that queues them.
 * Initialization must succeed first: the processor is created only then, so before that, start,
 * push and stop do nothing.
 */
package com.tortavio.songstudio.recording;

import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.live.duet.NativeLiveBufferPorcessor;
import com.tortavio.songstudio.recording.exception.InitLivePublisherFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;

import java.nio.ByteBuffer;

public class LiveDuetRecordingStudio {
	private String mPublishUrl;
	/**
	 * The constructor overwrites these defaults; channel is 2 for stereo or 1 for mono.
	 */
	private int mBitRate = 64000;
	private final int BITS_PER_BYTE = 8;
	private int mSampleRate;
	private int mAudioChannels = 2;
	private NativeLiveBufferPorcessor liveBufferPorcessor;
	private final static String TAG = "LiveDuetRecordingStudio";

	/**
	 * 构造函数
	 * 
	 * @param publishUrl 推流地址
	 * @param bitRate 推流速率
	 * @param sampleRate 容器伴奏采样率
	 * @param channel 声道数 2：双声道 1：单声道
	 */
	public LiveDuetRecordingStudio(String publishUrl, int bitRate, int sampleRate, int channel) {
		Log.d(TAG, "LiveDuetRecordingStudio() publishUrl=" + publishUrl + "  bitRate=" + bitRate
				+ "  sampleRate=" + sampleRate + "  channel=" + channel);
		this.mPublishUrl = publishUrl;
		this.mBitRate = bitRate;
		this.mSampleRate = sampleRate;
		this.mAudioChannels = channel;

	}

	public void destroyRecordingResource() {
	}

	/**
	 * 初始化资源
	 * 
	 * @throws RecordingStudioException
	 */
	public void initRecordingResource() throws RecordingStudioException {
		Log.d(TAG, "LiveDuetRecordingStudio() initRecordingResource()...");

		// The caller's sample rate is used here, not the recorder constant used by the other live
		// studios.
		int ret = Songstudio.getInstance().initLivePublisher(mPublishUrl, mBitRate,
				mAudioChannels, mSampleRate, true);

		// On a negative result the publisher is destroyed and no processor is created, so later
		// calls do nothing.
		if (ret < 0) {
			Songstudio.getInstance().destroyLivePublisher();
			throw new InitLivePublisherFailException();
		}
		liveBufferPorcessor = new NativeLiveBufferPorcessor();
	}

	public void pushMixedAudioBuffer(ByteBuffer mixaudioData, int byteLen) {
		if (liveBufferPorcessor != null) {
			// Each buffer is queued with its byte length exactly as given.
			liveBufferPorcessor.pushByteBufferToQueue(mixaudioData, byteLen);
		}

	}

	/**
	 * 开始录制
	 * 
	 * @param audioEffect 音效
	 * @throws RecordingStudioException 开始录制的异常
	 */
	public void startRecording(AudioEffect audioEffect) throws RecordingStudioException {
		Log.d(TAG, "LiveDuetRecordingStudio() startRecording()...");
		if (liveBufferPorcessor != null) {
			// Starts the processor with 1024 plus the stored sample rate and channel count.
			liveBufferPorcessor.start(1024, mSampleRate, mAudioChannels);
		}
	}

	public void stop() {
		Log.d(TAG, "LiveDuetRecordingStudio() stop()...");
		if (liveBufferPorcessor != null) {
			// Stops only the buffer processor; the publisher is left as it is.
			liveBufferPorcessor.stopProcessor();
		}
	}

}
