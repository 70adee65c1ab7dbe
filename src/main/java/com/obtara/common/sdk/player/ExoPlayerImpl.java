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
import com.google.android.exoplayer2.e0;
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
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.w0;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the player to VideoPlayer. Player, audio and video events arrive through the implemented
 * interfaces, and state, errors and video size fan out to PlayerListeners.
 */
public class ExoPlayerImpl implements VideoPlayer, m0.a, com.google.android.exoplayer2.audio.m, p {

    private final String tag = "ExoPlayerImpl";

    private File cacheDir;

    private Context context;
    private Surface surface;
    private Uri uri;

    private v0 player;
    /**
     * A plain list with no locking. addListener skips duplicates, and getListeners returns this
     * same list.
     */
    private final List<PlayerListener> listeners;

    private int playbackState;
    private boolean playWhenReady;
    // -1202 means no playback error position has been saved
    private long resumePosition;

    private e0 loadControl;
    private x dataSourceFactory;

    public ExoPlayerImpl(Context context) {
        this.listeners = new ArrayList<>();
        this.context = context;
        w.a loadControlBuilder = new w.a();
        loadControlBuilder.a(1024 * 32, 1024 * 64, 1024, 1024);
        loadControl = loadControlBuilder.a();
        v0.b playerBuilder = new v0.b(context);
        playerBuilder.a(loadControl);
        player = playerBuilder.a();
    }

    /**
     * Builds a new media source from the uri on every call, including when start() recovers after
     * an error.
     */
    private void prepareSource(Uri uri) {
        this.uri = uri;
        t mediaSource;
        com.google.android.exoplayer2.upstream.p mediaDataSourceFactory;
        if (dataSourceFactory != null){
            mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.p(context, h0.a(context, "Tortavio"), dataSourceFactory);
        } else {
            mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.p(context, h0.a(context, "Tortavio"));
        }
        // The cache is used only when both storage permissions are granted and cacheDir exists.
        // Otherwise reads go straight to the upstream factory.
        if (hasStoragePermission(context) && cacheDir != null && cacheDir.exists()) {
            // 1024*1024*1024 is 1 GiB. 1024*1024*10L below is 10 MiB.
            s simpleCache = CacheFactory.getCache(cacheDir, 1024*1024*1024);
            com.google.android.exoplayer2.upstream.cache.e_2 cacheDataSourceFactory = new com.google.android.exoplayer2.upstream.cache.e_2(simpleCache, mediaDataSourceFactory, new FileDataSource.a(), new com.google.android.exoplayer2.upstream.cache.c(simpleCache, 1024*1024*10L), 1, null);
            com.google.android.exoplayer2.b1.f_2 extractorsFactory = new com.google.android.exoplayer2.b1.f_2();
            mediaSource = new t.a(cacheDataSourceFactory, extractorsFactory).a(uri);
        } else {
            com.google.android.exoplayer2.b1.f_2 extractorsFactory = new com.google.android.exoplayer2.b1.f_2();
            mediaSource = new t.a(mediaDataSourceFactory, extractorsFactory).a(uri);
        }
        player.a(mediaSource);
        player.a((p) this);
    }

    @Override
    public void b(Format format) {
        if (format != null){
            String mimeType = format.i;
            if (mimeType != null && !mimeType.equals("")) {
                if ("audio/mp4a-latm".equals(format.i)) {
                    if(format.a != null){
                        format.a.equals("0");
                    }
                }
            }
        }
    }

    private boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void prepare(Uri uri, boolean playWhenReady) {
        Log.d(tag , "prepare.");
        // Clearing the saved position makes start() resume instead of re-preparing.
        resumePosition = -1202;
        attachEventListener();
        prepareSource(uri);
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public void a() {
        l0.a(this);
    }

    @Override
    public void a(boolean isLoading) {
        Log.d(tag,"ExoPlayerImpl onLoadingChanged");
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.d(tag, "Exo playbackState = " + playbackState + " | playWhenReady = " + playWhenReady);
        // Listeners hear only a changed pair. The fields update after the loop, so during a
        // callback they still hold the previous values.
        if (this.playWhenReady != playWhenReady || this.playbackState != playbackState) {
            for (PlayerListener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
        }
    }

    @Override
    @Deprecated
    public void a(w0 timeline, @Nullable Object manifest, int reason) {
        l0.a(this, timeline, manifest, reason);
    }

    @Override
    public void a(w0 timeline, int reason) {
        Log.d(tag,"ExoPlayerImpl onTimelineChanged");
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void a(ExoPlaybackException error) {
        Log.d(tag,"ExoPlayerImpl onLoadError | error : " + error);
        // The saved position is what start() resumes from. It stays set until the next prepare(),
        // so later starts in state 1 re-prepare as well.
        resumePosition = player.getCurrentPosition();
        String errorString = null;
        // Only decoder-initialization failures build a log message. Every error still reaches the
        // listeners.
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = error.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                context.getResources();
                if (decoderInitializationException.getMessage() == null) {
                    /** 1. 解码器查询异常 */
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = "Unable to query device decoders";
                        /** 2. 设备不支持对应解码器 */
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = "This device does not provide a secure decoder for " + decoderInitializationException.mimeType;
                    } else {
                        errorString = "This device does not provide a decoder for " + decoderInitializationException.mimeType;
                    }
                } else {
                    /** 3. 其它 */
                    errorString = "Unable to instantiate decoder " + decoderInitializationException.getMessage();
                }
            }
        }
        if (errorString != null) {
            Log.e(tag , errorString);
        }
        for (PlayerListener listener : listeners) {
            listener.onError(error);
        }
    }

    @Override
    public void a(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g_2 trackSelections) {
    }

    @Override
    public void b(int state) {
        l0.a(this, state);
    }

    @Override
    public void b(boolean repeatModeChanged) {
        l0.a(this, repeatModeChanged);
    }

    @Override
    public void c(int reason) {
        Log.d(tag , "onPositionDiscontinuity");
    }

    @Override
    public void a(j0 playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        l0.c(this, repeatMode);
    }

    @Override
    public void clearSurface() {
        Log.d(tag , "clearSurface.");
        surface = null;
        player.A();
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.c();
    }

    @Override
    public List<PlayerListener> getListeners() {
        Log.d(tag, "getListeners.");
        return listeners;
    }

    @Override
    public int getAudioSessionId() {
        return player.a();
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public int getCurrentPosition() {
        // Long milliseconds are narrowed to int. Values past Integer.MAX_VALUE wrap.
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    @Override
    public int getPlaybackState() {
       // 1 is reported when there is no player.
       return player != null ? player.getPlaybackState() : 1;
    }

    @Override
    public Surface getSurface() {
        Log.d(tag, "getSurface.");
        return surface;
    }

    public void attachEventListener() {
        Log.d(tag , "prepare.");
        player.a((m0.a) this);
    }

    @Override
    public boolean isPlaying() {
        // Requires state 3 as well as player.c().
        return player.getPlaybackState() == 3 && player.c();
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        Log.d(tag, "setSurfaceHolder.");
        if (player != null) {
            // The Surface is cached before the holder is handed over. getSurface returns this copy
            // until clearSurface nulls it.
            surface = surfaceHolder.getSurface();
            player.b(surfaceHolder);
        }
    }

    @Override
    public void addListener(PlayerListener listener) {
        Log.d(tag , "addListeners.");
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void a(int audioSessionId) {
    }

    @Override
    public void a(int width, int height) { o.a(this, width, height);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int videoUnappliedRotationDegrees, float videoPixelWidthHeightRatio) {
        Log.d(tag, "onVideoSizeChanged");
        for (PlayerListener listener : listeners) {
            listener.onVideoSizeChanged(videoWidth, videoHeight, videoUnappliedRotationDegrees, videoPixelWidthHeightRatio);
        }
    }

    @Override
    public void a(com.google.android.exoplayer2.a1.d decoderCounters) {
    }

    @Override
    public void b(int audioSessionId, long elapsedSinceLastFeedMs, long elapsedSinceLastFeedMs2) {
        com.google.android.exoplayer2.audio.l.a(this, audioSessionId, elapsedSinceLastFeedMs, elapsedSinceLastFeedMs2);
    }

    @Override
    public void b(com.google.android.exoplayer2.a1.d decoderCounters) {
    }

    @Override
    public void b(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void f() {
       o.a(this);
    }

    @Override
    public void pause() {
        Log.d(tag, "pause.");
        player.setPlayWhenReady(false);
    }

    @Override
    public void release() {
        if (this.player != null) {
            player.B();
        }
        // With the uri cleared, start() can no longer re-prepare.
        this.uri = null;
    }

    @Override
    public void seekTo(int time) {
        Log.d(tag , "seekTo.");
        if (player != null){
            player.a((long) time);
        }
    }

    @Override
    public void start() {
        Log.d(tag , "start.");
        // Re-prepare happens only when an error position is saved, the state is 1 and a uri
        // remains. Example: error at 42000 ms rebuilds the source and resumes at 42000 through the
        // same call seekTo uses.
        boolean shouldAutoPlay = !(resumePosition != -1202 && player.getPlaybackState() == 1 && this.uri != null);
        if (shouldAutoPlay) {
            player.setPlayWhenReady(true);
        } else {
            Uri dataUri = this.uri;
            if (dataUri != null) {
                prepareSource(dataUri);
                player.a(resumePosition);
                player.setPlayWhenReady(true);
            }
        }

    }

    @Override
    public void stop() {
        Log.d(tag, "stop.");
        if (player != null) player.y();
    }
}
