/*
 * Plays a local video file in a loop on a VideoTextureView, and downloads videos into one
 * directory under names derived from an MD5 of the URL. Its state lives in static fields: one
 * shared instance, one MediaPlayer, and a volatile stop flag that play() clears and stop() sets,
 * so the prepared callback can skip starting after a stop. reset() and the error paths tear
 * everything down through release() and rebuild it with getInstance(). Each method first asks
 * PatchProxy whether a replacement is registered for it and, if so, returns that result instead.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.download.RxDownloader;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.play.mvp.playsing.util.TextureViewScaler;

import rx.Observable;

public class GifVideoPlayer {

	protected static GifVideoPlayer instance = null;
	protected static MediaPlayer mediaPlayer = null;
	/**
	 * Written by play() and stop() and read in the onPrepared callback; volatile, so a write on
	 * one thread is seen by reads on another.
	 */
	private static volatile boolean stopRequested;
	public static ChangeQuickRedirect changeQuickRedirect;

	public static GifVideoPlayer getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21122, new Class[0], GifVideoPlayer.class);
		if (proxyResult.isSupported) {
			return (GifVideoPlayer) proxyResult.result;
		}
		// Creates the instance and its MediaPlayer together, so after release() nulls both, the
		// next call brings back a fresh pair.
		if (instance == null) {
			instance = new GifVideoPlayer();
			mediaPlayer = new MediaPlayer();
		}
		return instance;
	}

	public String buildVideoPath(String video) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{video}, this, changeQuickRedirect, false, 21123, new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// The same URL always gives the same name (MD5 hex plus ".mp4") in the same directory, so
		// downloadVideo and later playback agree on one file.
		String name = StoragePaths.md5Hex(video) + ".mp4";
		return StoragePaths.getOfficialDir().getAbsolutePath() + "/" + name;
	}

	public void release() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21124, new Class[0], Void.TYPE).isSupported) return;
		// Cancels every RxDownloader download, not only this player's. Afterwards both statics are
		// null until getInstance() runs.
		RxDownloader.cancelAll();
		if (mediaPlayer != null) mediaPlayer.release();
		instance = null;
		mediaPlayer = null;
	}

	public void stop() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21127, new Class[0], Void.TYPE).isSupported) return;
		stopRequested = true;
		// Only a playing player is stopped; a paused one keeps its state and display, and one
		// still preparing does not start once prepared.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			Log.w("WorkGifPlayer", "-----stopPlay: ");
			mediaPlayer.setDisplay(null);
		}
	}

	public void play(VideoTextureView view, String filePath) {
		if (PatchProxy.proxy(new Object[]{view, filePath}, this, changeQuickRedirect, false, 21125, new Class[]{VideoTextureView.class, String.class}, Void.TYPE).isSupported) return;
		view.getHolder().setFormat(PixelFormat.TRANSPARENT);
		view.setVisibility(View.VISIBLE);
		//播放本地视频
		try {
			Log.w("WorkGifPlayer", "-----startPlay: " + filePath);
			// reset() puts the player back in the idle state, so setDataSource is allowed even
			// after an earlier playback. Clearing stopRequested after it lets this new prepare
			// start unless stop() comes first. If release() ran without getInstance(), mediaPlayer
			// is null here and the catch block rebuilds it through reset().
			mediaPlayer.reset();
			stopRequested = false;

			mediaPlayer.setDataSource(filePath);
			// Preparation is asynchronous; playback begins only in onPrepared below.
			mediaPlayer.prepareAsync();

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 21133, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) return;
					// A stop() that comes between play() and the end of preparation leaves the
					// prepared player idle with no display.
					if (stopRequested) return;
					mediaPlayer.setLooping(true);
					// The display is attached only here, and stop() detaches it again with
					// setDisplay(null).
					mediaPlayer.setDisplay(view.getHolder());
					mediaPlayer.start();
				}
			});

			mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					if (PatchProxy.proxy(new Object[]{mp, width, height}, this, changeQuickRedirect, false, 21134, new Class[]{MediaPlayer.class, int.class, int.class}, Void.TYPE).isSupported) return;
					// Reads the size from mp instead of the width and height arguments, then hands
					// it to TextureViewScaler to fit the view.
					int videoWidth = mp.getVideoWidth();
					int videoHeight = mp.getVideoHeight();
					TextureViewScaler.scaleTextureView(view, videoWidth, videoHeight, 1);
				}
			});

			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mp, what, extra}, this, changeQuickRedirect, false, 21135, new Class[]{MediaPlayer.class, int.class, int.class}, Boolean.TYPE);
					if (proxyResult.isSupported) {
						return (boolean) proxyResult.result;
					}
					// Rebuilds the player pair so the next play() gets a fresh MediaPlayer.
					// Returning false tells MediaPlayer that the error was not handled.
					reset();
					Log.d("WorkGifPlayer", "-----mediaPlayer onError: ");
					return false;
				}
			});
		} catch (Exception e) {
			Log.d("WorkGifPlayer", "-----mediaPlayer catch: ");
			e.printStackTrace();
			reset();
		}
	}

	public void reset() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21126, new Class[0], Void.TYPE).isSupported) return;
		// Afterwards instance points to a new object. Every method works on the static
		// mediaPlayer, so an old reference to this object still drives the new player.
		release(); // 释放之后单例为空，需要重新调用出来重新赋值
		getInstance();
	}

	/**
	 * 下载视频到本地
	 */
	public Observable<Integer> downloadVideo(String tag, String txtUrl) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, txtUrl}, this, changeQuickRedirect, false, 21129, new Class[]{String.class, String.class}, Observable.class);
		if (proxyResult.isSupported) {
			return (Observable<Integer>) proxyResult.result;
		}
		//本地保存路径
		String path = buildVideoPath(txtUrl);
		// The path given to the downloader is the one buildVideoPath returns, and the file name is
		// the bare MD5, so playback can later find the download through buildVideoPath.
		String md5FileName = StoragePaths.md5Hex(txtUrl);
		return RxDownloader.downloadWithTag(tag, txtUrl, path, md5FileName);
	}

	public void deleteVideo(String video) {
		if (PatchProxy.proxy(new Object[]{video}, this, changeQuickRedirect, false, 21131, new Class[]{String.class}, Void.TYPE).isSupported) return;
		RxDownloader.cancel(video);
	}

	public void clearCache() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21132, new Class[0], Void.TYPE).isSupported) return;
		// Same cancelAll as in release(), but the MediaPlayer and the instance stay in place.
		RxDownloader.cancelAll();
	}
}
