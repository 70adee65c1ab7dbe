/*
 * Plays a single audio URL at a time through one shared player. The private constructor builds the
 * presenter over an ExoPlayerImpl with the player cache directory, routes its events through a
 * PlayerEventRouter, and attaches a surface holder. getInstance creates the manager on first use.
 * playSong replaces the play list with one URL, isPlaying reads the player's state and pause stops
 * it. release tears the player down and drops the singleton, so the next getInstance starts
 * afresh.
 */
package com.obtara.module.claw.app.player;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.impl.PlayerSurfaceHolder;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.player.PlayList;
import com.obtara.common.sdk.utils.player.PlayerEventRouter;
import com.obtara.module.core.storage.StorageDirs;

import java.util.ArrayList;

public class AudioPlayerManager implements PlayerEventRouter.ProgressListener {

    private static AudioPlayerManager instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first playSong and reused after that; pause does nothing until it exists.
     */
    private PlayList playList;
    /**
     * Set to null by release. playSong, isPlaying and pause check it, so after release they do
     * nothing.
     */
    private PlayerPresenter player;
    private PlayerEventRouter playerListener;
    private PlayerSurfaceHolder playbackController;

    private AudioPlayerManager(Context context) {
        player = new DefaultPlayerPresenter(new ExoPlayerImpl(context),
                StorageDirs.getPlayerCacheDir());
        // The router is built on the presenter cast to DefaultPlayerPresenter, so player must stay
        // that type here.
        playerListener = new PlayerEventRouter((DefaultPlayerPresenter) player);
        // This same forwarder is removed again in release, so it must stay in a field.
        player.addView(playerListener);
        playbackController = new PlayerSurfaceHolder();
        playbackController.attachPresenter(player);
        // Progress events reach this manager's renderProgress, which ignores them. The other
        // events go to an anonymous callback whose methods are all empty.
        playerListener.setProgressListener(this);
        playerListener.setListener(new PlayerEventRouter.PlayerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPlayerError(Exception e) {

            }

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void renderProgress(PlaybackProgress progress) {

            }

            @Override
            public void renderPaused(boolean paused) {

            }

            @Override
            public void renderPlayListItem(NamedValue playListItem) {

            }
        });
    }

    public static AudioPlayerManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14554, new Class[0], AudioPlayerManager.class)) {
            return (AudioPlayerManager) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, true, 14554, new Class[0], AudioPlayerManager.class);
        }
        // The manager is built on the first call, or on the first call after release, using the
        // context from ArmsUtils.getContext.
        if (null == instance) {
            instance = new AudioPlayerManager(ArmsUtils.getContext());
        }

        return instance;
    }

    /**
     * 播放歌曲
     */
    public void playSong(String playUrl) {
        if (PatchProxy.isSupport(new Object[]{playUrl}, this, changeQuickRedirect, false, 14555, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playUrl}, this, changeQuickRedirect, false, 14555, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // A blank URL, or a player already released, returns without touching the play list.
        if (null == player || StringUtils2.isBlank(playUrl)) {
            return;
        }

        if (playList == null) {
            playList = new PlayList();
        }
        // Clearing first leaves the list holding only this URL, and then the whole list is passed
        // to attachPlayList.
        playList.clearItems();
        ArrayList<String> arr = new ArrayList<>();
        arr.add(playUrl);
        playList.addItems(arr);
        player.attachPlayList(playList, true);
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14556, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 14556, new Class[0], boolean.class);
        }
        // After release the player is null, and this reports false without asking for playback
        // info.
        if (null != player) {
            return player.getPlaybackInfo().isPlaying();
        }

        return false;
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14558,
                    new Class[0], Void.TYPE);
            return;
        }
        // Stops playback only once a song has been requested, since playList is created by
        // playSong.
        if (null != player && null != playList) {
            player.stop();
        }
    }


    @Override
    public void renderProgress(PlaybackProgress progress) {

    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14559, new Class[0], Void.TYPE);
            return;
        }
        // The forwarder is removed and playback stopped before destroy. The field is then
        // nulled, so later calls become no-ops.
        if (null != player) {
            player.removeView(playerListener);
            player.stop();
            player.destroy();
            player = null;
        }

        // Dropping the singleton lets getInstance build a new manager, with a new player, on its
        // next call.
        instance = null;
    }
}
