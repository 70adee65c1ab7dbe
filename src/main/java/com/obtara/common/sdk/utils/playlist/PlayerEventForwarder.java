/*
 * Receives player events and routes them to optional callbacks: a playback delegate, a progress
 * listener and a video size listener. Beyond forwarding, state changes act on the player: the
 * ended state seeks back to the start, and the ready state pushes a progress snapshot read from
 * the underlying player. Each callback is null-checked, so any can be unset.
 */
package com.obtara.common.sdk.utils.playlist;

import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.Progress;
import com.obtara.common.sdk.player.listener.ForwardingPlayerListener;
import com.obtara.common.sdk.player.listener.PlayerControllerImpl;

/**
 * 事件处理器
 */
public class PlayerEventForwarder extends ForwardingPlayerListener {

    private PlayerController player;
    private PlaybackCallback delegate2;
    private VideoSizeListener    videoSizeListener;
    private ProgressListener progressListener;

    public PlayerEventForwarder(PlayerController player) {
        // Gives the base class null as its wrapped listener.
        super(null);
        this.player = player;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onPlayerError(Exception error) {
        // Base class handling runs before the delegate's onError.
        super.onPlayerError(error);
        if (delegate2 != null) {
            delegate2.onError(error);
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Per the inline comments, 4 is ended and 3 is ready; other states are only forwarded.
        switch (playbackState) {
            // playback ended
            case 4:
                //自动回调到指定位置
                player.seek(0);
                break;
            // ready to play
            case 3:
                if (progressListener != null) {
                    // The cast requires player to be a PlayerControllerImpl; any other
                    // PlayerController throws ClassCastException here once ready arrives with a
                    // progress listener set.
                    progressListener.renderProgress(Progress.fromPlayer(((PlayerControllerImpl) this.player).getPlayer()));
                }
                break;
            default:
                break;
        }

        // The delegate receives every state, after the local handling above.
        if (delegate2 != null) {
            delegate2.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (this.videoSizeListener != null) {
            this.videoSizeListener.onSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void renderPaused(boolean paused) {
        if (delegate2 != null) {
            delegate2.renderPaused(paused);
        }
    }

    @Override
    public void renderPlayListItem(PlayListItem current) {
        if (delegate2 != null) {
            delegate2.renderPlayListItem(current);
        }
    }

    @Override
    public void renderProgress(Progress progress) {
        // Progress goes to the delegate first, then to the progress listener.
        if (delegate2 != null) {
            delegate2.renderProgress(progress);
        }
        if (progressListener != null) {
            progressListener.renderProgress(progress);
        }
    }

    public interface VideoSizeListener {
        void onSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public interface PlaybackCallback {

        void onStateChanged(boolean playWhenReady, int playbackState);

        void renderPaused(boolean paused);

        void renderPlayListItem(PlayListItem current);

        void renderProgress(Progress progress );

        void onError(Exception error);
    }

    public interface ProgressListener {
        void renderProgress(Progress progress);
    }

    /**
     * Replaces any earlier delegate; null stops forwarding.
     */
    public void setDelegate(PlaybackCallback delegate) {
        this.delegate2 = delegate;
    }
}
