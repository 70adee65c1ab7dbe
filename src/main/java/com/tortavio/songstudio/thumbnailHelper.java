package com.tortavio.songstudio;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The native library loads when the class initializes, so it is bound before any native method
 * here runs.
 */
public class thumbnailHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

	static {
		SongstudioInitor.loadSongstudioLibrary();
	}

	public native boolean initThumbnailGetter(String path, int outWidth,
			int outHeight);

	public native boolean releaseThumbnailGetter();
	
	public native boolean isH264(String path);

	public native boolean getThumbnail(byte[] pixels, long requiredPts);

	public native int getRotate();

	public native long getVideoDuration();
}
