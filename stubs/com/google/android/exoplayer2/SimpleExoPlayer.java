package com.google.android.exoplayer2;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayer (the library is not served). It decodes nothing: prepare
 * makes it ready at position 0 with an unknown (0) duration, and it tells its listeners of each
 * change of playWhenReady or state, as the real player does.
 */
public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long position;

    SimpleExoPlayer(Context context, LoadControl loadControl) {
    }

    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.addIfAbsent(listener);
    }

    /**
     * ExoPlayer passes through buffering and reports changes afterwards; this stub turns ready at
     * once and calls listeners before prepare returns.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        position = 0;
        setState(playWhenReady, STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /**
     * Stays where prepare or seekTo left it; playback never advances it in this stub.
     */
    public long getCurrentPosition() {
        return position;
    }

    /**
     * Fixed 0 here; ExoPlayer gives C.TIME_UNSET while the duration is unknown.
     */
    public long getDuration() {
        return 0;
    }

    public int getBufferedPercentage() {
        return state == STATE_READY ? 100 : 0;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void clearVideoSurface() {
        surfaceHolder = null;
    }

    public void stop() {
        setState(playWhenReady, STATE_IDLE);
    }

    public void release() {
        mediaSource = null;
        surfaceHolder = null;
        state = STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
    }

    private void setState(boolean playWhenReady, int state) {
        if (this.playWhenReady == playWhenReady && this.state == state) return;
        this.playWhenReady = playWhenReady;
        this.state = state;
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    public static final class Builder {
        private final Context context;
        private LoadControl loadControl = new DefaultLoadControl.Builder().createDefaultLoadControl();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLoadControl(LoadControl loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context, loadControl);
        }
    }
}
