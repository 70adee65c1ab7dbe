/*
 * Configures Glide's memory cache, disk cache location and size, and network loader when Glide
 * initializes. Sizes of -1 fall back to the defaults of 20 MB for memory and 1 GB for disk. A
 * non-empty diskCachePath wins; otherwise the cache goes to ".claw/images" on mounted external
 * storage, or to Glide's preferred app cache dir. Network fetches of GlideUrl models are routed
 * through OkHttp.
 */
package com.obtara.common.sdk.ImageManager;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

/**
 * glide 相关设置，图片的内存，硬盘缓存路径
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
	/**
	 * -1 is the marker for using the static default size.
	 */
	private int memoryCacheSize = -1;
	private int diskCacheSize  = -1;
	/**
	 * When null, registerComponents installs a new OkHttpGlideLoaderFactory instead.
	 */
	private ModelLoaderFactory<GlideUrl, InputStream> modelLoaderFactory;

	// 内存默认
	private static int defaultMemoryCacheSize = 1024 * 1024 * 20; // 20MB

	// 缓存默认为磁盘的1G
	private static int defaultDiskCacheSize = 1024 * 1024 * 1024; // 1024MB
	
	
	private static String diskCacheDirName = "images";
	
	/**
	 * When null or empty, applyOptions picks the cache location from the external storage state.
	 */
	private String diskCachePath;

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {

		if (memoryCacheSize == -1) {
			builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
		} else {
			builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
		}

		int diskSize = diskCacheSize == -1 ? defaultDiskCacheSize : diskCacheSize;

		if (diskCachePath != null && !diskCachePath.equals("")) {
			builder.setDiskCache(new DiskLruCacheFactory(diskCachePath, diskSize));
		} else {
			//if sdcard is available,image cache is save at /.claw/images/, if not,save in the app cache dir
			String storageState = "";
			// If getExternalStorageState throws a NullPointerException, storageState stays empty
			// and the app cache branch is used.
			try {
				storageState = android.os.Environment.getExternalStorageState();
			} catch (NullPointerException e) {

			}
			if (android.os.Environment.MEDIA_MOUNTED.equals(storageState)) {
				// Creates the folder under the external storage root if it is missing; mkdirs'
				// result is not checked.
				String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/.claw/" + diskCacheDirName;
				File imageCache = new File(path);
				if(!imageCache.exists()) {
					imageCache.mkdirs();
				}
				builder.setDiskCache(new DiskLruCacheFactory(path, diskSize));
			} else {
				// Glide's factory prefers the app-specific external cache dir and falls back to
				// internal cache, with the same size limit.
				builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, diskCacheDirName, diskSize));
			}
		}
	}


	/**
	 * Returning false stops Glide from also scanning the manifest for older modules.
	 */
	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		if(modelLoaderFactory != null) {
			// Uses replace rather than append, so every GlideUrl-to-InputStream load goes through
			// this loader instead of Glide's default one.
			registry.replace(GlideUrl.class, InputStream.class, modelLoaderFactory);
		} else {
			registry.replace(GlideUrl.class, InputStream.class, new OkHttpGlideLoaderFactory());
		}
	}

}
