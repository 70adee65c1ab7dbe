/*
 * Adapts one ExoPlayer instance to the VideoPlayer interface, playing a single progressive media
 * URI and relaying player events to registered PlayerListeners. open() attaches this object as the
 * player's event listener, then prepareSource() builds a data source chain, cached on disk when
 * allowed, and prepares the player with it. State changes, errors and video size changes come back
 * through the listener callbacks and are forwarded to every listener in the shared list. When
 * playback fails, the error position is stored in resumePosition, and a later start() re-prepares
 * the same URI and seeks there instead of just resuming.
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

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayerImpl implements VideoPlayer, Player.EventListener, AudioRendererEventListener, VideoListener {

    private final String tag = "ExoPlayerImpl";

    /**
     * Directory for the on-disk cache; caching is used only when this is set, the directory exists
     * and both storage permissions are granted at prepare time.
     */
    private File cacheDir;

    private Context context;
    private Surface surface;
    /**
     * Last URI passed to prepareSource; start() needs it to re-prepare after an error, and
     * release() clears it.
     */
    private Uri uri;

    private SimpleExoPlayer player;
    /**
     * Listeners in registration order; addListener drops duplicates by equals, and getListeners
     * hands out this same list, so changes made through it alter dispatch.
     */
    private final List<PlayerListener> listeners;

    /**
     * Last state and play flag reported to listeners; they start at 0 and false, so the first
     * callback with any other pair is forwarded.
     */
    private int playbackState;
    private boolean playWhenReady;
    // -1202 means no playback error position has been saved
    private long resumePosition;

    private LoadControl loadControl;
    /**
     * Holds a TransferListener, not a factory; when non-null it is handed to the data source
     * factory built in prepareSource.
     */
    private TransferListener dataSourceFactory;

    public ExoPlayerImpl(Context context) {
        this.listeners = new ArrayList<>();
        this.context = context;
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // Buffer durations in milliseconds: keep at least 32768 and at most 65536 buffered, and
        // require 1024 before starting playback or resuming after a rebuffer.
        loadControlBuilder.setBufferDurationsMs(1024 * 32, 1024 * 64, 1024, 1024);
        loadControl = loadControlBuilder.createDefaultLoadControl();
        // The player is built once here and reused by every open() call.
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(context);
        playerBuilder.setLoadControl(loadControl);
        player = playerBuilder.build();
    }

    /**
     * Builds the data source chain for uri and prepares the player with it, also storing uri for
     * start()'s resume path. A DefaultDataSourceFactory is the upstream in both branches; with
     * caching it is wrapped by a cache factory that reads cached ranges from files and writes new
     * data through a sink, otherwise it feeds the media source directly.
     */
    private void prepareSource(Uri uri) {
        this.uri = uri;
        ProgressiveMediaSource mediaSource;
        DefaultDataSourceFactory mediaDataSourceFactory;
        // Both branches build the user agent from the context and a fixed application name; only
        // the transfer listener argument differs.
        if (dataSourceFactory != null){
            mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Tortavio"), dataSourceFactory);
        } else {
            mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Tortavio"));
        }
        // All three conditions are checked on every prepare, so revoking a permission or deleting
        // the directory sends the next prepare down the uncached path.
        if (hasStoragePermission(context) && cacheDir != null && cacheDir.exists()) {
            // The cache size argument is 1024*1024*1024 = 1,073,741,824 bytes and the sink
            // fragment size is 10 * 1,048,576 = 10,485,760 bytes; the cache factory also gets a
            // flags value of 1 and no event listener.
            SimpleCache simpleCache = CacheFactory.getCache(cacheDir, 1024*1024*1024);
            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(simpleCache, mediaDataSourceFactory, new FileDataSource.Factory(), new CacheDataSinkFactory(simpleCache, 1024*1024*10L), 1, null);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory, extractorsFactory).createMediaSource(uri);
        } else {
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(uri);
        }
        player.prepare(mediaSource);
        // Registers this object so video size changes reach onVideoSizeChanged and are forwarded
        // to the listeners.
        player.addVideoListener(this);
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        if (format != null){
            String mimeType = format.sampleMimeType;
            if (mimeType != null && !mimeType.equals("")) {
                if ("audio/mp4a-latm".equals(format.sampleMimeType)) {
                    if(format.id != null){
                        format.id.equals("0");
                    }
                }
            }
        }
    }

    /**
     * True only when both write and read external storage permissions are granted; prepareSource
     * needs both before it uses the cache directory.
     */
    private boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void open(Uri uri, boolean playWhenReady) {
        Log.d(tag , "prepare.");
        // Clears any saved error position so start() takes the plain path; the listener is
        // attached before preparing so state changes caused by prepare reach onPlayerStateChanged.
        resumePosition = -1202;
        attachEventListener();
        prepareSource(uri);
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setCacheFile(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(tag,"ExoPlayerImpl onLoadingChanged");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(tag, "Exo playbackState = " + playbackState + " | playWhenReady = " + playWhenReady);
        // Forwards only real changes: (true, 2) followed by (true, 2) notifies once, and a
        // following (true, 3) notifies again; listeners are called before the cached pair is
        // updated.
        if (this.playWhenReady != playWhenReady || this.playbackState != playbackState) {
            for (PlayerListener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Log.d(tag,"ExoPlayerImpl onTimelineChanged");
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onPlayerError(ExoPlaybackException error) {
        Log.d(tag,"ExoPlayerImpl onLoadError | error : " + error);
        // Saved before anything else so a later start() can re-prepare and seek back to this
        // position.
        resumePosition = player.getCurrentPosition();
        String errorString = null;
        // A readable message is built and logged only for renderer errors caused by decoder
        // initialization; every listener receives the error in all cases.
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = error.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                context.getResources();
                // With no message, one of three fixed texts is picked by the cause; otherwise the
                // exception's own message is appended.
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
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(tag , "onPositionDiscontinuity");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void clearSurface() {
        Log.d(tag , "clearSurface.");
        // Dropping the cached surface makes getSurface() return null while the player's video
        // output is detached.
        surface = null;
        player.clearVideoSurface();
    }

    @Override
    public boolean isPlayWhenReady() {
        // Reads the player, not the playWhenReady field, which only tracks values already reported
        // to listeners.
        return player.getPlayWhenReady();
    }

    @Override
    public List<PlayerListener> getListeners() {
        Log.d(tag, "getListeners.");
        return listeners;
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public int getCurrentPosition() {
        // Position in milliseconds narrowed to int.
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // A negative player duration, as when it is not yet known, is reported as -1; other values
        // are narrowed to int, so only durations up to Integer.MAX_VALUE ms, about 24.8 days, keep
        // their value.
        long duration = player.getDuration();
        return duration < 0 ? -1 : (int) duration;
    }

    @Override
    public int getPlaybackState() {
       // Falls back to state value 1 when no player exists.
       return player != null ? player.getPlaybackState() : 1;
    }

    @Override
    public Surface getSurface() {
        Log.d(tag, "getSurface.");
        return surface;
    }

    /**
     * Registers this object for player events; open() calls it before each prepare.
     */
    public void attachEventListener() {
        Log.d(tag , "prepare.");
        player.addListener(this);
    }

    @Override
    public boolean isPlaying() {
        // Requires state 3 as well as playWhenReady.
        return player.getPlaybackState() == 3 && player.getPlayWhenReady();
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        Log.d(tag, "setSurfaceHolder.");
        // Keeps the holder's current surface for getSurface() and hands the holder to the player;
        // with the view holders in this package, that surface is null until a texture has become
        // available.
        if (player != null) {
            surface = surfaceHolder.getSurface();
            player.setVideoSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public void addListener(PlayerListener listener) {
        Log.d(tag , "addListeners.");
        // Duplicates by equals are ignored, so a listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int videoUnappliedRotationDegrees, float videoPixelWidthHeightRatio) {
        Log.d(tag, "onVideoSizeChanged");
        for (PlayerListener listener : listeners) {
            listener.onVideoSizeChanged(videoWidth, videoHeight, videoUnappliedRotationDegrees, videoPixelWidthHeightRatio);
        }
    }

    @Override
    public void onAudioEnabled(DecoderCounters decoderCounters) {
    }

    @Override
    public void onAudioDisabled(DecoderCounters decoderCounters) {
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void pause() {
        Log.d(tag, "pause.");
        // Only clears playWhenReady; position and buffers are kept, so start() resumes from here
        // unless an error left the player in state 1.
        player.setPlayWhenReady(false);
    }

    @Override
    public void release() {
        if (this.player != null) {
            player.release();
        }
        // Clearing uri means a later start() cannot take the resume path, which needs a non-null
        // uri.
        this.uri = null;
    }

    @Override
    public void seekTo(int time) {
        Log.d(tag , "seekTo.");
        if (player != null){
            // time is in milliseconds, widened to long.
            player.seekTo((long) time);
        }
    }

    @Override
    public void start() {
        Log.d(tag , "start.");
        // The resume path is taken only when an error saved a position, the player is in state 1
        // and a uri is known; any other case just sets playWhenReady. Example: an error at 45000
        // ms stores 45000, so start() prepares the same uri, seeks to 45000 and plays.
        boolean shouldAutoPlay = !(resumePosition != -1202 && player.getPlaybackState() == 1 && this.uri != null);
        if (shouldAutoPlay) {
            player.setPlayWhenReady(true);
        } else {
            Uri dataUri = this.uri;
            // With no uri nothing happens, and playWhenReady stays as it was.
            if (dataUri != null) {
                prepareSource(dataUri);
                player.seekTo(resumePosition);
                player.setPlayWhenReady(true);
            }
        }

    }

    @Override
    public void stop() {
        Log.d(tag, "stop.");
        // Stops without releasing the player, leaving uri and resumePosition untouched.
        if (player != null) player.stop();
    }
}
