/*
 * Passes decode requests for a PCM/WAV file pair and float array, with this instance, to
 * NativeEngine.v under key "AudioDecodeUtil.decode".
 */
package com.tortavio.songstudio.util;

import com.meituan.robust.ChangeQuickRedirect;

public class AudioDecodeUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	public void decode(String fileNamePcm,String fileNameWav,float[] arr) { com.tortavio.songstudio.NativeEngine.v(this, "AudioDecodeUtil.decode", fileNamePcm, fileNameWav, arr); }
}
