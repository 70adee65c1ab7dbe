/*
 * Plays one looping, muted-surface preview video on a VideoTextureView through a single shared
 * static MediaPlayer, and downloads preview files to md5-named paths. getInstance creates the
 * player, and play resets it, sets the source and prepares asynchronously. The prepared callback
 * starts looping on the view's surface unless stop was called first. Errors and setup exceptions
 * call reset, which releases the player and the singleton, cancels every download and builds a
 * fresh instance. A caller must fetch getInstance again after release, because play uses the
 * static player directly.
 */
package com.tortavio.utils;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.obtara.common.sdk.download.RxDownloader;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

/**
 * Looping preview video player
 */
public class GifVideoPlayer {
    /**
     * Created together with mediaPlayer in getInstance and cleared together with it in release, so
     * the two are either both set or both null.
     */
    protected static GifVideoPlayer instance;
    protected static MediaPlayer mediaPlayer;
    /**
     * Set by stop and cleared by play; it is volatile because the prepared callback reads it after
     * the play call has returned.
     */
    private static volatile boolean stopRequested;

    protected GifVideoPlayer() {
    }

    public static GifVideoPlayer getInstance() {
        if (instance == null) {
            instance = new GifVideoPlayer();
            mediaPlayer = new MediaPlayer();
        }
        return instance;
    }

    /**
     * workId is handed straight to setDataSource, so it must be a path or URI the player accepts,
     * such as the one built by getLocalVideoPath.
     */
    public void play(final VideoTextureView view, String workId) {
        view.getHolder().setFormat(PixelFormat.TRANSPARENT);
        view.setVisibility(View.VISIBLE);
        try {
            Log.w("WorkGifPlayer", "-----startPlay: " +  workId);
            // reset returns the player to its idle state, which setDataSource requires even if an
            // earlier video is still playing or preparing.
            mediaPlayer.reset();
            // Cleared before preparing, so that a stop issued during an earlier play does not
            // block this one.
            stopRequested = false;
            mediaPlayer.setDataSource(workId);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Covers a stop that arrives while preparation is still running: the prepared
                    // player is left unstarted.
                    if (stopRequested) {
                        return;
                    }
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setDisplay(view.getHolder());
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Mode 1 selects the centre crop in TextureViewScaler, so the video fills the
                    // view and any overflow is cut off.
                    TextureViewScaler.applyScaleMode(view, mp.getVideoWidth(), mp.getVideoHeight(), 1);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The listeners set here belong to the player being released, so a new play
                    // call is needed to show video again.
                    GifVideoPlayer.this.reset();
                    Log.d("WorkGifPlayer", "-----mediaPlayer onError: " );
                    return false;
                }
            });
        } catch (Exception e) {
            Log.d("WorkGifPlayer", "-----mediaPlayer catch: " );
            e.printStackTrace();
            // Any failure during setup, such as a bad data source, also rebuilds the player, and
            // this cancels every running download too.
            reset();
        }
    }

    public String getLocalVideoPath(String workId) {
        // The same workId always maps to the same file, which is the target that downloadVideo
        // writes to.
        String name = AppFileUtils.md5Hex(workId) + ".mp4";
        return AppFileUtils.getOfficialDir().getAbsolutePath() + "/" + name;
    }

    public void release() {
        // Releasing the player also cancels all downloads, not only those started through this
        // class.
        RxDownloader.cancelAll();
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        instance = null;
    }

    public void stop() {
        // Set before the isPlaying check, so a player that is still preparing is held back as
        // well.
        stopRequested = true;
        // Only a playing player is stopped and detached from its surface. One still preparing does
        // not start once prepared.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            Log.w("WorkGifPlayer", "-----stopPlay: " );
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Leaves a new singleton with a new MediaPlayer in the static fields; references to the old
     * instance still work because every method reads the static player.
     */
    protected void reset() {
        release();
        getInstance();
    }

    public rx.Observable<Integer> downloadVideo(String url, String workId) {
        // Saves to getLocalVideoPath(workId), with the md5 of workId as the last argument; the
        // observable emits whatever Integer values RxDownloader produces.
        return RxDownloader.downloadWithTag(url, workId, getLocalVideoPath(workId), AppFileUtils.md5Hex(workId));
    }
    public void cancelDownload(String url) {
        RxDownloader.cancel(url);
    }

    public void cancelAllDownloads(){
        RxDownloader.cancelAll();
    }
}
