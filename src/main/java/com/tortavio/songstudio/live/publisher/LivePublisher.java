package com.tortavio.songstudio.live.publisher;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * This is a simple wrapper for JNI call, which delegate video/audio data to rtmp wire
 *
 */
public class LivePublisher {
	
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * start live to rtmp server url.
	 * @param url 直播URL
	 * @param recordPath 是否本地录制
	 */
	public void publish(String url, String  recordPath) { com.tortavio.songstudio.NativeEngine.v(this, "LivePublisher.publish", url, recordPath); }




	static{
		// Loads the native library when the class initializes, before publish can be called.
		SongstudioInitor.loadSongstudioLibrary();
	}
}
