/*
 * Fills the inherited video and audio encoding parameters, either from fixed defaults or from
 * caller-supplied values. The defaults are 20 fps, the bitrate from the encoder blacklist helper,
 * and 44100 Hz mono 16-bit audio at 64000 bps.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.util.Log;

import com.tortavio.songstudio.video.encoder.HWEncoderServerBlackListHelper;

public class AVMetaDataHelperDefaultImp extends AVMetaDataHelper {

	public AVMetaDataHelperDefaultImp() {
		super();
		initMetaData();
	}

	/**
	 * 默认的录制视频参数
	 */
	private void initMetaData() {
		videoFrameRate = 20;
		videoBitRate = HWEncoderServerBlackListHelper.videoBitrate;
		audioSampleRate = 44100;
		audioChannels = 1;
		audioBitsDepth = 16;
		audioBitRate = 64000;
		Log.d("jz", String.valueOf(AVMetaDataHelperDefaultImp.class) + "  initMetaData() bitrate:" + videoBitRate);
	}

	/**
	 * Unlike the default constructor, this one sets every value given, including width and height,
	 * which the defaults leave unset.
	 */
	public AVMetaDataHelperDefaultImp(int videoFrameRate, int videoWidth, int videoHeight,
			int videoBitRate, int audioSampleRate, int audioChannels,
			int audioBitsDepth, int audioBitRate) {
		Log.d("AVMetaDataHelper", "AVMetaDataHelperDefaultImp videoWidth="+videoWidth + " videoHeight="+videoHeight);
		this.videoFrameRate = videoFrameRate;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		this.videoBitRate = videoBitRate;
		this.audioSampleRate = audioSampleRate;
		this.audioChannels = audioChannels;
		this.audioBitsDepth = audioBitsDepth;
		this.audioBitRate = audioBitRate;

	}

}
