/*
 * Plays a looping video with a transparent surface format in a VideoTextureView through one shared
 * MediaPlayer, and downloads such videos to files named by the URL's MD5. The player and instance
 * are static: getInstance creates both lazily, release destroys both, and the error paths recreate
 * them through releaseAndReset. stopRequested links stopPlay to the asynchronous prepare in
 * startPlay, so a stop issued before preparation finishes keeps the video from starting.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.obtara.common.sdk.download.RxDownloader;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.play.mvp.playsing.util.TextureViewTransformHelper;

/**
 * 作为单例长期存在, 代理 MediaPlayer textureview 播放公共资源视频
 */

public class WorkGifPlayer {

    /**
     * Shared by all callers, and null between release and the next getInstance.
     */
    protected static MediaPlayer mediaPlayer;
    protected static WorkGifPlayer instance;
    /**
     * Written by startPlay and stopPlay and read inside the prepare callback, hence volatile.
     */
    private static volatile boolean stopRequested;

    protected WorkGifPlayer() {

    }

    /**
     * Not synchronised; it creates the MediaPlayer together with the instance so that both exist
     * or neither does.
     */
    public static WorkGifPlayer getInstance() {
        if (instance == null) {
            instance = new WorkGifPlayer();
            mediaPlayer = new MediaPlayer();
        }
        return instance;
    }

    /**
     * 开始播放视频
     */
    public void startPlay(final VideoTextureView textureView, final String path) {
        textureView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        textureView.setVisibility(View.VISIBLE);
        try {
            Log.w("WorkGifPlayer", "-----startPlay: " + path);
            // reset returns the shared player to idle so a new source can be set whatever it
            // played before; clearing stopRequested here lets onPrepared start playback again.
            mediaPlayer.reset();
            stopRequested = false;
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A stopPlay issued after prepareAsync leaves the prepared player unstarted.
                    if (stopRequested) {
                        return;
                    }
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setDisplay(textureView.getHolder());
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Rescales the texture to the new video size using scale mode 1.
                    TextureViewTransformHelper.applyScaleMode(textureView, mp.getVideoWidth(),
                            mp.getVideoHeight(),
                            1);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Drops the player and creates a fresh one, so the next startPlay works on a
                    // new MediaPlayer.
                    releaseAndReset();
                    Log.d("WorkGifPlayer", "-----mediaPlayer onError: ");
                    return false;
                }
            });
        } catch (Exception exception) {
            Log.d("WorkGifPlayer", "-----mediaPlayer catch: ");
            exception.printStackTrace();
            releaseAndReset();
        }
    }

    /**
     * 在播放出错时调用, 释放后重新创建实例
     */
    protected void releaseAndReset() {
        release();
        getInstance();
    }

    /**
     * 从Gif 或 视频链接 生成 视频本地路径
     */
    public String buildVideoPath(String url) {
        // The same URL always maps to the same file in the official directory; downloadVideo
        // writes to exactly this path.
        String fileName = AppFileUtils.md5Hex(url) + ".mp4";
        return AppFileUtils.getOfficialDir().getAbsolutePath() + "/" + fileName;
    }

    /**
     * Leaves mediaPlayer null until getInstance runs again.
     */
    public void release() {
        // Cancels every pending download as well as dropping the player.
        RxDownloader.cancelAll();
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        instance = null;
    }

    /**
     * Acts only while playing. A paused player is left unchanged, and a preparing one does not
     * start once prepared.
     */
    public void stopPlay() {
        // The flag is set before the playing check, so a prepare still in flight is also
        // cancelled.
        stopRequested = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            Log.w("WorkGifPlayer", "-----stopPlay: ");
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Downloads under the tag to buildVideoPath(downUrl), also passing the URL's MD5;
     * cancelDownload with the same tag stops it.
     */
    public rx.Observable<Integer> downloadVideo(String tag, String downUrl) {
        String videoPath = buildVideoPath(downUrl);
        String md5Code = AppFileUtils.md5Hex(downUrl);
        return RxDownloader.downloadWithTag(tag, downUrl, videoPath, md5Code);
    }

    public void cancelDownload(String tag) {
        RxDownloader.cancel(tag);
    }

    public void cancelAllDownloads() {
        RxDownloader.cancelAll();
    }

}
