/*
 * Exposes thumbnail and video-metadata queries as instance methods, each passing this object, a
 * "thumbnailHelper.<method>" key string and its own arguments to NativeEngine and returning that
 * call's result unchanged.
 */
package com.tortavio.songstudio;

import com.meituan.robust.ChangeQuickRedirect;

public class thumbnailHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

	static {
		SongstudioInitor.loadSongstudioLibrary();
	}

	public boolean initThumbnailGetter(String path, int outWidth,
			int outHeight) { return com.tortavio.songstudio.NativeEngine.z(this, "thumbnailHelper.initThumbnailGetter", path, outWidth, outHeight); }

	public boolean releaseThumbnailGetter() { return com.tortavio.songstudio.NativeEngine.z(this, "thumbnailHelper.releaseThumbnailGetter"); }
	
	public boolean isH264(String path) { return com.tortavio.songstudio.NativeEngine.z(this, "thumbnailHelper.isH264", path); }

	/**
	 * The pixels array is passed through as given; its length is not checked here.
	 */
	public boolean getThumbnail(byte[] pixels, long requiredPts) { return com.tortavio.songstudio.NativeEngine.z(this, "thumbnailHelper.getThumbnail", pixels, requiredPts); }

	public int getRotate() { return com.tortavio.songstudio.NativeEngine.i(this, "thumbnailHelper.getRotate"); }

	public long getVideoDuration() { return com.tortavio.songstudio.NativeEngine.j(this, "thumbnailHelper.getVideoDuration"); }
}
