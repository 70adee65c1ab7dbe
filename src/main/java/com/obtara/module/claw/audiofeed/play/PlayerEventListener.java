/*
 * Receives player callbacks and passes them on to up to three optional listeners (card state,
 * progress and video size), each set after construction and skipped while null. A loaded source is
 * reported as an item change, the playing flag is passed on as the loading flag, and progress goes
 * to both the card and progress listeners. On a state change it renders a progress snapshot for
 * state 3 or seeks back to 0 for state 4, then tells the card listener about every state.
 */
package com.obtara.module.claw.audiofeed.play;

import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.PlayerMessage;
import com.obtara.common.sdk.player.impl.ForwardingPlayerListener;
import com.obtara.common.sdk.player.impl.PlayerImpl;

public class PlayerEventListener extends ForwardingPlayerListener {
    private PlayerController player;
    private PlayerStateListener cardListener;
    private ProgressListener progressListener;
    /**
     * Despite its name, this field receives only video size changes.
     */
    private SizeChangeListener playQueue;

    public PlayerEventListener(PlayerController player) {
        super(null);
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (playQueue != null) {
            playQueue.onSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onSourceLoaded(PlayerMessage playerMessage) {
        if (cardListener != null) {
            cardListener.onItemChanged(playerMessage);
        }
    }

    public void setCardListener(PlayerStateListener cardListener) {
        this.cardListener = cardListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setPlayQueue(SizeChangeListener playQueue) {
        this.playQueue = playQueue;
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        if (cardListener != null) {
            // The playing value is passed unchanged as the loading argument.
            cardListener.onLoadingChanged(playing);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 3:
                if (progressListener != null) {
                    // The controller is cast to PlayerImpl to read its underlying player; a
                    // controller of any other type throws ClassCastException here.
                    progressListener.renderProgress(PlaybackProgress.fromPlayer(((PlayerImpl) player).getPlayer()));
                }
                break;
            case 4:
                // Rewinds to the start when state 4 is reported, before the card listener hears
                // about that state.
                player.seek(0f);
                break;
            default:
        }

        // This runs for every state, after the state-specific handling above.
        if (cardListener != null) {
            cardListener.onPlaybackStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onError2(Exception exception) {
        // The superclass handles the error first, then the card listener receives the same
        // exception.
        super.onError2(exception);
        if (cardListener != null) {
            cardListener.onError(exception);
        }
    }

    @Override
    public void renderProgress(PlaybackProgress progress) {
        // The same progress object goes to the card listener first and then to the progress
        // listener.
        if (cardListener != null) {
            cardListener.renderProgress(progress);
        }
        if (progressListener != null) {
            progressListener.renderProgress(progress);
        }
    }

    /**
     * Callbacks for the card that currently owns the player.
     */
    public interface PlayerStateListener {
        void onItemChanged(PlayerMessage playerMessage);

        void renderProgress(PlaybackProgress progress);

        void onLoadingChanged(boolean loading);

        void onPlaybackStateChanged(boolean playWhenReady, int state);

        void onError(Exception exception);
    }

    public interface ProgressListener {
        void renderProgress(PlaybackProgress progress);
    }

    public interface SizeChangeListener {
        void onSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }
}
