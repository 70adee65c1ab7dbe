/*
 * Plays one looping video at a time into a VideoTextureView, and downloads work videos to files
 * named from a hash of the work id. All player state is static and shared: a single MediaPlayer,
 * the instance that getInstance hands out, and a stop flag. Any instance therefore acts on the
 * same player. startPlay resets the player and prepares it asynchronously; the prepared callback
 * starts playback only if stopPlay has not been called since. release tears down the player and
 * the instance and cancels all downloads, and reset rebuilds both through getInstance.
 */
package com.tortavio.utils;

import android.media.MediaPlayer;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.download.RxDownloader;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

public class WorkVideoPlayer {
    protected static WorkVideoPlayer instance;
    protected static MediaPlayer mediaPlayer;
    /**
     * This flag is written by stopPlay and startPlay and read in the prepared callback, so it is
     * volatile.
     */
    private static volatile boolean stopRequested;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static WorkVideoPlayer getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6391, new Class[0], WorkVideoPlayer.class);
        if (patchProxyResult.isSupported) {
            return (WorkVideoPlayer) patchProxyResult.result;
        }
        // The instance and its MediaPlayer are created together, and release clears both together,
        // so after release the next call builds a fresh pair.
        if (instance == null) {
            instance = new WorkVideoPlayer();
            mediaPlayer = new MediaPlayer();
        }
        return instance;
    }

    public void startPlay(final VideoTextureView view, String workId) {
        if (PatchProxy.proxy(new Object[]{view, workId}, this, changeQuickRedirect, false, 6394, new Class[]{VideoTextureView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        view.getHolder().setFormat(-2);
        view.setVisibility(0);
        try {
            Log.w("WorkGifPlayer", "-----startPlay: " + workId);
            // Resetting returns the player to the idle state from any state, which setDataSource
            // requires.
            mediaPlayer.reset();
            // Clearing the flag keeps an earlier stopPlay from suppressing this new start.
            stopRequested = false;
            // The workId is passed as the data source itself, so callers must hand in a playable
            // path or URI, such as the value from getVideoPath.
            mediaPlayer.setDataSource(workId);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 6402, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // If stopPlay ran while preparing, the prepared player is left unstarted.
                    if (stopRequested) {
                        return;
                    }
                    WorkVideoPlayer.mediaPlayer.setLooping(true);
                    WorkVideoPlayer.mediaPlayer.setDisplay(view.getHolder());
                    WorkVideoPlayer.mediaPlayer.start();
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                    if (PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 6403, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    TextureViewScaler.applyScaleMode(view, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), 1);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 6404, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                    if (patchProxyResult.isSupported) {
                        return (Boolean) patchProxyResult.result;
                    }
                    // Any playback error rebuilds the whole player through reset, which also
                    // cancels every download. Returning false lets MediaPlayer go on to a
                    // completion listener, and none is set here.
                    WorkVideoPlayer.this.reset();
                    Log.d("WorkGifPlayer", "-----mediaPlayer onError: ");
                    return false;
                }
            });
        } catch (Exception e) {
            Log.d("WorkGifPlayer", "-----mediaPlayer catch: ");
            e.printStackTrace();
            // Failures while setting up, such as setDataSource throwing, also rebuild the player.
            reset();
        }
    }

    public String getVideoPath(String workId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 6392, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The name is the MD5 hex of the work id plus ".mp4" in the official directory, which is
        // the same target downloadVideo writes to.
        String fileName = StoragePaths.md5Hex(workId) + ".mp4";
        return StoragePaths.getOfficialDir().getAbsolutePath() + "/" + fileName;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6393, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This cancels every pending download as well as playback.
        RxDownloader.cancelAll();
        // The null check lets release run twice, or run after an earlier release, without failing.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        // Clearing instance makes the next getInstance create a new MediaPlayer, which is how
        // reset and the error path recover.
        instance = null;
    }

    public void stopPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MediaPlayer mediaPlayer2 = mediaPlayer;
        stopRequested = true;
        // Only a playing player is stopped and detached. A paused one is left as it is, and one
        // still preparing does not start once prepared.
        if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
            mediaPlayer.stop();
            Log.w("WorkGifPlayer", "-----stopPlay: ");
            mediaPlayer.setDisplay(null);
        }
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        release();
        getInstance();
    }

    public rx.Observable<Integer> downloadVideo(String videoUrl, String workId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{videoUrl, workId}, this, changeQuickRedirect, false, 6398, new Class[]{String.class, String.class}, rx.Observable.class);
        if (patchProxyResult.isSupported) {
            return (rx.Observable) patchProxyResult.result;
        }
        // The destination is the same path getVideoPath gives for this workId, and the work id is
        // also passed as the download tag.
        return RxDownloader.downloadWithTag(videoUrl, workId, getVideoPath(workId), StoragePaths.md5Hex(workId));
    }

    public void cancelDownload(String videoUrl) {
        if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 6400, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The given value is passed straight to RxDownloader.cancel.
        RxDownloader.cancel(videoUrl);
    }

    public void cancelAllDownloads() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This is the same cancellation release performs, but the player is left untouched.
        RxDownloader.cancelAll();
    }
}
