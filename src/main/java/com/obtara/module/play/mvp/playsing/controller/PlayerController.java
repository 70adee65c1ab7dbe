/*
 * Wraps an sdk player built over ExoPlayer for one host Activity and forwards stop, pause, start,
 * seek and state queries to it. The constructor creates the player and attaches the listener
 * through initPlayer. release() stops the player, destroys it and drops it; after that the
 * controls do nothing and the queries report 0 or false. playSong puts one URL into a single-item
 * PlayQueue and loads it.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.listener.ForwardingPlayerListener;
import com.obtara.common.sdk.player.listener.ObtaRaPlayerImpl;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.mainboard.playlist.PlayQueue;

import java.util.Collections;

/**
 * Description 播放器管理
 */

public class PlayerController {
    /**
     * Every method's PatchProxy.proxy call reads this; when a registered redirect supports the
     * method, its result replaces the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held for the life of this object and passed to initPlayer, which uses it to build the
     * ExoPlayerImpl.
     */
    private Activity hostActivity;
    // 播放器
    private com.obtara.common.sdk.player.PlayerController player;

    public PlayerController(Activity activity, ForwardingPlayerListener playerListener) {
        this.hostActivity = activity;
        initPlayer(hostActivity, playerListener);
    }

    private void initPlayer(Activity hostActivity, ForwardingPlayerListener playerListener) {
		if (PatchProxy.proxy(new Object[]{hostActivity, playerListener}, this, changeQuickRedirect, false, 21109, new Class[]{Activity.class, ForwardingPlayerListener.class}, Void.TYPE).isSupported) return;
        // On the first call player is null, so a ObtaRaPlayerImpl over ExoPlayer is created
        // with the player cache directory; later calls reuse it.
        if (player == null) {
            player = new ObtaRaPlayerImpl(new ExoPlayerImpl(hostActivity), StorageDirs.getPlayerCacheDir());
        }
        // The listener is handed to attachView on every call, including the first.
        player.attachView(playerListener);
    }

    /**
     *  停止播放器
     */
    public void stop() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21110, new Class[0], Void.TYPE).isSupported) return;
        if (player != null) {
            player.stop();
        }
    }


    public void pause() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21111, new Class[0], Void.TYPE).isSupported) return;
        if (player != null) {
            player.pause();
        }
    }

    public void start() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21112, new Class[0], Void.TYPE).isSupported) return;
        // Skips the call while already playing, so a repeated start() reaches player.start() only
        // when the state says it is not playing.
        if (player != null && !player.getPlayerState().isPlaying()) {
            player.start();
        }
    }

    public void release() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21113, new Class[0], Void.TYPE).isSupported) return;
        if (player != null) {
            // Stops before destroying. Nulling the field makes a second release() a no-op and
            // turns every other control into a no-op.
            player.stop();
            player.destroy();
            player = null;
        }
    }

    public int getDuration() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21115, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Duration comes from the player state and is narrowed to int by the cast; it is 0 once
        // release() has run.
        return player != null ? (int) player.getPlayerState().getDuration() : 0;
    }

    public int getCurrentPosition() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21117, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Position comes from the same player state as getDuration, with the same cast, and is 0
        // after release().
        return player != null ? (int) player.getPlayerState().getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21116, new Class[0], Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (boolean) proxyResult.result;
		}
		return player != null && player.getPlayerState().isPlaying();
    }

    public void playSong(String url) {
		if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21118, new Class[]{String.class}, Void.TYPE).isSupported) return;
        // Each call builds a new queue that holds only url.
        PlayQueue playQueue = new PlayQueue();
        playQueue.addUrls(Collections.singletonList(url));
        // Unlike the other methods, this one has no null check on player, so playSong must be
        // called before release().
        player.loadPlayList(playQueue, false);
    }


    public void seekTo(int time) {
		if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 21119, new Class[]{int.class}, Void.TYPE).isSupported) return;
        if (player != null) {
            // Does nothing after release(); otherwise time is passed on as given.
            player.seekTo(time);
        }
    }
}
