/*
 * Plays one accompaniment source through a single PlayerPresenter backed by ExoPlayer, and exposes
 * its controls with null checks. The presenter is created once, with the player cache directory,
 * and bound to the given view. releasePlayer stops, destroys and clears it. After that, the
 * queries return 0 or false and the controls do nothing.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.app.Activity;

import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.player.impl.ForwardingPlayerView;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.mainboard.playback.SequentialPlaylist;

import java.util.Collections;

public class PlaySingPlayerController {

    private Activity activity;
    private PlayerPresenter player;

    public PlaySingPlayerController(Activity activity, ForwardingPlayerView playerView) {
        this.activity = activity;
        initPlayer(activity, playerView);

    }

    /**
     * Creates the presenter only when none exists yet, but adds the view on every call.
     */
    private void initPlayer(Activity activity, ForwardingPlayerView playerView) {
        if (player == null) {
            player = new DefaultPlayerPresenter(new ExoPlayerImpl(activity), StorageDirs.getPlayerCacheDir());
        }
        player.addView(playerView);
    }

    /**
     * Narrows the presenter's long duration to int, and returns 0 once the player has been
     * released.
     */
    public int getDuration() {
        if (player == null) {
            return 0;
        }
        return (int) player.getPlaybackInfo().getDuration();
    }

    public boolean isPlaying() {
        if (player != null && player.getPlaybackInfo().isPlaying()) {
            return true;
        }
        return false;
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }
    }

    /**
     * Calls resume only when the player is not already playing.
     */
    public void resumePlayer() {
        if (player != null && !player.getPlaybackInfo().isPlaying()) {
            player.resume();
        }
    }


    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Narrows the long position to int, and returns 0 after releasePlayer.
     */
    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return (int) player.getPlaybackInfo().getCurrentPosition();
    }

    /**
     * Wraps the source in a one-song SequentialPlaylist. The player is dereferenced here without a
     * null check, so this must be called before releasePlayer.
     */
    public void playSong(String accompanySrc) {
        SequentialPlaylist playlist = new SequentialPlaylist();
        playlist.setSongs(Collections.singletonList(accompanySrc));
        player.attachPlayList(playlist, false);
    }

    public void seekPosition(int positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }
}
