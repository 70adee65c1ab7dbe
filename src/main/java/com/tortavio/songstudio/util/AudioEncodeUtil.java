/*
 * Forwards WAV-to-MP3 transcoding, with quality, channel count and sample rate, to NativeEngine.v.
 */
package com.tortavio.songstudio.util;

import com.meituan.robust.ChangeQuickRedirect;

public class AudioEncodeUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Sends this instance and its method key first, then all five arguments in declared order.
	 */
	public void encodeMp3FileTranscode(String fileNameWav,String fileNameMp3, int quality,int channelCount,int sampleRate ) { com.tortavio.songstudio.NativeEngine.v(this, "AudioEncodeUtil.encodeMp3FileTranscode", fileNameWav, fileNameMp3, quality, channelCount, sampleRate); }
}
