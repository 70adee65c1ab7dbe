/*
 * Picks a disk cache directory and classifies local resource URLs. getDiskCacheFile uses the
 * external cache directory when external storage is usable and the context provides one. Otherwise
 * it uses the internal cache directory, then appends the given subdirectory name. The File is
 * returned without being created.
 */
package com.android.volley.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;

public class DiskCacheUtils {

	/**
	 * True on API level 9 or higher, and it guards the call to isExternalStorageRemovable.
	 */
	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	@SuppressLint("NewApi")
	private static boolean isExternalStorageMounted() {
		boolean result = false;
		try {
			if (isFroyoOrLater()) {
				// Storage counts as usable when it is mounted or built in, so a non-removable
				// volume passes even when not reported mounted. Any exception leaves the result
				// false.
				result = Environment.MEDIA_MOUNTED
						.equals(Environment.getExternalStorageState())
						|| !Environment.isExternalStorageRemovable();
			} else {
				result = Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState());
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取缓存文件
	 * @param context Context for getting cache directory
	 * @param cacheDir Cache directory
	 * @return Cache {@link File directory}
	 */
	public static File getDiskCacheFile(Context context, String cacheDir) {
		String cachePath = null;
		File file = getExternalCache(context);
		// For example, with external storage mounted and cacheDir "images", the result is the
		// external cache path, a separator, then images.
		if (isExternalStorageMounted() && file != null) {
			cachePath = file.getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		Log.i("Cache dir", cachePath + File.separator + cacheDir);
		return new File(cachePath + File.separator + cacheDir);
	}

	/**
	 * Returns the application's external cache directory.
	 *
	 * @param context Application context
	 * @return Cache {@link File directory}
	 */
	private static File getExternalCache(Context context) {
		return context.getExternalCacheDir();
	}


	private static final Charset US_ASCII = Charset.forName("US-ASCII");
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Matches only these three scheme prefixes, case-sensitively, and a null url throws.
	 */
	public static boolean isLocalResource(String url) {
		return url.startsWith("file:") || url.startsWith("video:") || url.startsWith("android.resource:");
	}
}
