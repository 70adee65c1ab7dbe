/*
 * Adapts a player object to the MediaPlayer2 interface and also serves as the callback target
 * passed to it, turning playback errors, state changes and video size changes into calls on
 * registered PlayerListener objects. open() registers this object, builds a media source for the
 * URI and applies the auto-play flag. The source reads through a disk cache only when storage
 * permissions are granted and a cache directory exists. setCacheFile must therefore come before
 * open, since that choice is made only while the source is built. start() can rebuild the same
 * source and seek back to the position saved by the error callback. The listener list, current
 * URI, saved resume position and last reported state pair are shared between the control methods
 * and the callbacks.
 */
package com.obtara.common.sdk.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.j0;
import com.google.android.exoplayer2.l0;
import com.google.android.exoplayer2.m0;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.t;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.s;
import com.google.android.exoplayer2.upstream.x;
import com.google.android.exoplayer2.util.h0;
import com.google.android.exoplayer2.v0;
import com.google.android.exoplayer2.video.o;
import com.google.android.exoplayer2.video.p;
import com.google.android.exoplayer2.w0;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExoMediaPlayer implements MediaPlayer2, m0.a_2, com.google.android.exoplayer2.audio.m, p {
    private Context context;
    private v0 player;
    private Surface surface;
    private x transferListener;
    private File cacheDir;
    private Uri uri;
    /**
     * Set from the player when an error arrives; open() resets it to -1202, which start() treats
     * as no saved position, so no re-prepare happens.
     */
    private long resumePosition;
    /**
     * Together with playWhenReady, the last pair forwarded to listeners; both start at Java
     * defaults, so an initial report of (false, 0) is never forwarded.
     */
    private int playbackState;
    private boolean playWhenReady;
    /**
     * Kept in registration order and returned as-is by getEventListeners, so callers share this
     * same list.
     */
    private final List<PlayerListener> listeners = new ArrayList<>();
    public ExoMediaPlayer(Context context){
        this.context = context;
        player = new v0.b_2(context).a();
    }

    /***************************************************************************************************
     *****Method(private)
     ***********************************************************************************************/
    private void prepareMediaSource(final Uri uri){
        // Remembered so start() can build the same source again after an error.
        this.uri = uri;
        final com.google.android.exoplayer2.upstream.p mediaDataSourceFactory;
        final t mediaSource;
        // The transfer listener is handed to the data source factory only when one has been set;
        // otherwise the two-argument constructor is used.
        if (transferListener!=null) {
            mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.p(context, h0.a(context, "MediaApp"), transferListener);
        } else{
            mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.p(context, h0.a(context, "MediaApp"));
        }
        // The cache path needs both storage permissions plus an existing cacheDir; if any is
        // missing, reads go straight through mediaDataSourceFactory.
        if (hasStoragePermission(context) && cacheDir != null && cacheDir.exists()) {
            // Cache instance obtained from VideoCache for this directory and size argument.
            s cache = VideoCache.getInstance(cacheDir, 1073741824);
            // Wraps mediaDataSourceFactory together with the cache; in this branch the media
            // source is fed by this wrapper, not by the upstream factory directly.
            com.google.android.exoplayer2.upstream.cache.e_2 cacheDataSourceFactory =
                    new com.google.android.exoplayer2.upstream.cache.e_2(
                            cache,
                            mediaDataSourceFactory,
                            new FileDataSource.a_2(),
                            new com.google.android.exoplayer2.upstream.cache.c_2(cache, 10485760L),
                            1, null);
            com.google.android.exoplayer2.b1.f extractorsFactory = new com.google.android.exoplayer2.b1.f();
            mediaSource = new t.a_2(cacheDataSourceFactory, extractorsFactory).a(uri);
        } else {
            com.google.android.exoplayer2.b1.f extractorsFactory = new com.google.android.exoplayer2.b1.f();
            mediaSource = new t.a_2(mediaDataSourceFactory, extractorsFactory).a(uri);
        }
        // Both branches hand their source to the player here, and this object is registered as p
        // on every call, including each re-prepare from start().
        player.a(mediaSource);
        player.a((p) this);
    }

    /**
     * Both read and write external-storage permissions must be granted; either one missing
     * disables caching.
     */
    private boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /***************************************************************************************************
     *****Player.EventListener
     ***********************************************************************************************/
    @Override
    @SuppressLint("StringFormatInvalid")
    public void a(ExoPlaybackException error) {
        // Logs the error, saves the position, builds readable text only for decoder-initialization
        // failures inside renderer errors, then passes the original exception to each listener.
        Log.d("ExoPlayerImpl", "ExoPlayerImpl onLoadError | error : " + error);
        String errorString =  null;
        // Captured first so start() can seek back to this position after re-preparing.
        resumePosition = player.getCurrentPosition();
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = error.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                context.getResources();
                // A null message picks one of three fixed texts from the cause; otherwise the
                // message is appended, e.g. secureDecoderRequired with mimeType video/avc gives
                // "This device does not provide a secure decoder for video/avc".
                if (decoderInitializationException.getMessage() == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = "Unable to query device decoders";
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = "This device does not provide a secure decoder for " + decoderInitializationException.mimeType;
                    } else {
                        errorString = "This device does not provide a decoder for " + decoderInitializationException.mimeType;
                    }
                } else {
                    errorString = "Unable to instantiate decoder " + decoderInitializationException.getMessage();
                }
            }
        }
        // The text is only logged; listeners receive the exception itself.
        if (errorString != null) {
            Log.e("ExoPlayerImpl", errorString);
        }
        for (PlayerListener listener : listeners) {
            listener.onError(error);
        }
    }

    @Override
    public void a() {
        l0.a(this);
    }

    @Override
    public void a(w0 timeline, int reason) {
        Log.d("ExoPlayerImpl", "ExoPlayerImpl onTimelineChanged");
    }

    @Override
    public void a(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g trackSelections) {
    }

    @Override
    public void a(boolean b) {
        Log.d("ExoPlayerImpl", "ExoPlayerImpl onLoadingChanged");
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void f() {
        o.a(this);
    }

    @Override
    @Deprecated
    public void a(w0 timeline, @Nullable Object manifest, int reason) {
        l0.a(this, timeline, manifest, reason);
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.d("ExoPlayerImpl", "Exo playbackState = " + playbackState + " | playWhenReady = " + playWhenReady);
        // Forwarded only when either value differs from the stored pair, e.g. reports (true, 3)
        // then (true, 3) notify once; the fields are updated after listeners run.
        if(this.playWhenReady!=playWhenReady||this.playbackState!=playbackState){
            for(PlayerListener listener : listeners){
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
        }
    }

    @Override
    public void b(int i) {
        l0.a(this, i);
    }

    @Override
    public void b(boolean b) {
        l0.a(this, b);
    }

    @Override
    public void c(int reason) {
        Log.d("ExoPlayerImpl", "onPositionDiscontinuity");
    }

    @Override
    public void a(j0 playbackParameters) {
    }

    @Override
    public void a(int width, int height) {
        o.a(this, width, height);
    }

    @Override
    public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.d("ExoPlayerImpl", "onVideoSizeChanged");
        // All four values go to every listener unchanged.
        for (PlayerListener listener : listeners){
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void b(Format format) {
        if(format != null && format.i != null && !format.i.equals("")){
            if("audio/mp4a-latm".equals(format.i) && format.a != null){
                format.a.equals("0");
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        l0.c(this, repeatMode);
    }
    /***************************************************************************************************
     *****MediaPlayer
     ***********************************************************************************************/
    @Override
    public void open(Uri uri, boolean autoPlay) {
        Log.d("ExoPlayerImpl", "prepare.");
        // The sentinel stops a later start() from re-preparing until an error records a real
        // position.
        resumePosition = -1202l;
        // Each open() call registers this object with the player again.
        registerPlayerListener();
        prepareMediaSource(uri);
        player.setPlayWhenReady(autoPlay);
    }

    @Override
    public void clearSurface() {
        Log.d("ExoPlayerImpl", "clearSurface.");
        // The stored surface is dropped before the player call, so getSurface() returns null
        // afterwards.
        surface = null;
        player.A();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        Log.d("ExoPlayerImpl", "setSurfaceHolder.");
        // The holder's surface is kept only when a player exists, for later getSurface() calls.
        if (player != null) {
            surface = holder.getSurface();
            player.b(holder);
        }
    }

    @Override
    public void b(com.google.android.exoplayer2.a1.d_2 decoderCounters) {
    }

    @Override
    public void b(int trackType, long totalBytesLoaded, long totalLoadTimeMs) {
        com.google.android.exoplayer2.audio.l.a(this, trackType, totalBytesLoaded, totalLoadTimeMs);
    }

    @Override
    public void b(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void a(com.google.android.exoplayer2.a1.d_2 decoderCounters) {
    }

    @Override
    public int getBufferedPercentage() {
        return player.a();
    }

    @Override
    public boolean isBuffering() {
        return player.d();
    }

    @Override
    public List<PlayerListener> getEventListeners() {
        Log.d("ExoPlayerImpl", "getListeners.");
        return listeners;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public int getCurrentPosition() {
        // Narrowed to int; positions above Integer.MAX_VALUE milliseconds would wrap.
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        long duration = player.getDuration();
        // Any negative duration maps to -1, e.g. -5 gives -1 and 90000 gives 90000; values above
        // Integer.MAX_VALUE wrap on the cast.
        return duration < 0 ? -1 : (int) duration;
    }

    @Override
    public int getPlaybackState() {
        // Reports 1 when there is no player.
        if (player != null) return player.getPlaybackState();
        return 1;
    }

    @Override
    public Surface getSurface() {
        Log.d("ExoPlayerImpl", "getSurface.");
        return surface;
    }

    public void registerPlayerListener() {
        Log.d("ExoPlayerImpl", "prepare.");
        // Registers this object through the m0.a_2 interface, the type whose callbacks include
        // errors and state changes above.
        player.a((m0.a_2) this);

    }

    @Override
    public boolean isPlaying() {
        // Both conditions are required: playback state 3 and a true result from player.d().
        return player.getPlaybackState() == 3 && player.d();
    }

    @Override
    public void addEventListener(PlayerListener aListener) {
        Log.d("ExoPlayerImpl", "addListeners.");
        // contains uses equals, so adding the same listener twice leaves one entry and one
        // notification per event.
        if (!listeners.contains(aListener)) {
            listeners.add(aListener);
        }
    }

    @Override
    public void setCacheFile(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public void pause() {
        Log.d("ExoPlayerImpl", "pause.");
        player.setPlayWhenReady(false);

    }

    @Override
    public void release() {
        if (player != null) {
            player.B();
        }
        // Clearing uri means a later start() cannot re-prepare, since that path needs a non-null
        // URI.
        uri = null;
    }

    @Override
    public void seekTo(int timeMs) {
        Log.d("ExoPlayerImpl", "seekTo.");
        if (player != null) {
            // timeMs is widened to long for the player call.
            player.a((long) timeMs);
        }
    }

    @Override
    public void start() {
        Log.d("ExoPlayerImpl", "start.");
        // Re-prepares only if an error saved a position since the last open(), the state is 1 and
        // a URI is known, e.g. an error at 42000 ms rebuilds the source and seeks to 42000;
        // resumePosition is not reset, so later starts in state 1 repeat this.
        if (resumePosition!=-1202l&&player.getPlaybackState() == 1 && uri != null) {
            prepareMediaSource(uri);
            player.a(resumePosition);
        }
        // The play flag is set in every case, whether or not the source was rebuilt.
        player.setPlayWhenReady(true);
    }

    @Override
    public void stop() {
        Log.d("ExoPlayerImpl", "stop.");
        if (player != null) {
            player.y();
        }
    }
}
