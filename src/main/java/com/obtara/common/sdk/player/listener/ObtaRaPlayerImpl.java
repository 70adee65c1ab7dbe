/*
 * Drives one VideoPlayer on behalf of any number of attached PlayerViews. A ListenerBroadcaster
 * registered on the player fans its events out to the views, and a ProgressUpdater shares that
 * broadcaster and is started, reset or stopped along with playback. A PlayListSource supplies
 * items: loadPlayList installs it and, for autoplay, a callback from createPlayRequest that
 * prepares the item's title as the media URI and starts playback. start resumes only when the
 * player already holds that URI; otherwise pauseAndReset installs a forced callback.
 */
package com.obtara.common.sdk.player.listener;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayListSource;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.PlayerListener;
import com.obtara.common.sdk.player.PlayerState;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.ProgressUpdater;
import com.obtara.common.sdk.player.Progress;
import com.obtara.common.sdk.player.SurfaceHolderProvider;
import com.obtara.common.sdk.player.VideoPlayer;
import com.obtara.common.sdk.player.proxy.ProxyFactory;

import java.io.File;

/**
 * 播放控制单元, 把播放器的状态通过 ListenerBroadcaster 分发给各个 PlayerView;
 */
public class ObtaRaPlayerImpl implements PlayerController {

    /**
     * Begins as a no-op proxy, so getCurrent and setCallback return null or do nothing before a
     * playlist is loaded; destroy restores a fresh one.
     */
    private PlayListSource playList = ProxyFactory.create(PlayListSource.class);

    private final ListenerBroadcaster listeners = new ListenerBroadcaster();
    private ProgressUpdater timer;
    private VideoPlayer player;
    private PlayerState controller;
    private String sourceUrl = "";

    // 用来获取播放器Surface的实时状态
    private SurfaceHolderProvider surfaceCallback;

    /**
     * The cache directory is applied only if it exists; registering the broadcaster here is what
     * lets player events reach views attached later.
     */
    public ObtaRaPlayerImpl(VideoPlayer player, File cacheDir) {
        this.player = player;
        if (cacheDir != null && cacheDir.exists()) {
            this.player.setCacheDir(cacheDir);
        }
        this.controller = new PlayerState(player);
        this.timer = new ProgressUpdater(player, listeners);
        player.addListener(listeners);
        player.getDuration();
    }

    /**
     * 播放状态不是 4 或 1 时才调用 player.pause();
     */
    private void pauseIfPlaying() {
        if (player.getPlaybackState() != 4
                && player.getPlaybackState() != 1) {
            player.pause();
        }
    }

    @Deprecated
    public VideoPlayer getPlayer() {
        return player;
    }

    @Override
    public void destroy() {

        sourceUrl = "";

        // State 8 is broadcast before release and before the listener list is cleared, since
        // nobody would receive it afterwards.
        listeners.onStateChanged(true, 8);
        timer.stop();
        player.release();
        playList = ProxyFactory.create(PlayListSource.class);
        listeners.clearListeners();

    }

    @Override
    public void pause() {
        // pause player
        player.pause();
        // Now that the player is paused, update subscribers
        listeners.renderPaused(true);
        // 重置progressbar
        timer.reset();
    }

    @Override
    public void seek(float fraction) {
        // The target is duration times fraction, capped at the duration and truncated: for a
        // duration of 60000, 0.5 gives 30000 and 1.2 gives 60000; negative fractions are not
        // clamped.
        player.seekTo((int) Math.min(player.getDuration(), player.getDuration() * fraction));
    }

    @Override
    public void seekTo(int progress) {
        player.seekTo(progress);
    }

    @Override
    public void stop() {
        // Unlike destroy, listeners and the playlist are kept, so the controller stays usable with
        // the same views.
        listeners.onStateChanged(true, 8);
        timer.stop();
        player.stop();
    }

    @Override
    public void attachView(PlayerView view) {
        // The view starts getting broadcasts and at once receives one snapshot of the current
        // item, progress and state.
        listeners.addListener(view);

        if (playList == null) {
            return;
        }
        PlayListItem source = playList.getCurrent();
        if (source != null) {
            view.renderPlayListItem(source);
        }

        // Send initial progress update so slider and text fields are updated immediately
        if (player.getDuration() > 0) {
            // No progress is sent until the player reports a positive duration.
            view.renderProgress(Progress.fromPlayer(player));
        }

        // Update the play/pause button state depending on whether or not we are actually playing a video
        // in case this viewHolder is newly created or recycled
        view.onStateChanged(player.isPlayWhenReady(), player.getPlaybackState());
        view.renderPaused(!player.isPlaying());
    }

    @Override
    public void detachView(PlayerView view) {
        listeners.removeListener(view);
    }

    public void pauseAndReset() {

        // This goes to the player's own listener list, not only to the views held by the
        // broadcaster.
        for (PlayerListener listener : player.getListeners()) {
            listener.onStateChanged(false, 7);
        }
        // 先暂停之前的视频
        pauseIfPlaying();
        // 显示 暂停二次播放按钮
        listeners.renderPaused(true);
        // 重置progressbar
        timer.reset();

        // 设置强制重新准备播放的回调
        playList.setCallback(createPlayRequest(true));
    }


    /**
     * A different previous playlist is refreshed; reloading the same object skips that. Without
     * autoplay no callback is set, so nothing plays until start, which goes to pauseAndReset
     * unless the player already holds the current item's URI.
     */
    @Override
    public void loadPlayList(PlayListSource source, boolean isAutoPlay) {
        sourceUrl = "org";
        // If an old playlist was previously set, stop it
        if (playList != null && playList != source) {
            playList.refresh();
        }
        // 然后把新的PlayListSource源, 赋值给 playList
        playList = source;

        // 给新的PlayListSource源, 增加Controller能力;
        source.setController(this);
        // 如果是自动播放, 则执行第一个请求, 并触发新的PlayListSource;
        if (isAutoPlay) {
            source.setCallback(createPlayRequest(false));
        }
    }

    @Override
    public void start() {
        // The item's title serves as its URI string; a missing URI or item also leads to
        // pauseAndReset.
        if (player.getUri() != null && playList.getCurrent() != null &&
                TextUtils.equals(player.getUri().toString(), playList.getCurrent().getTitle())) {
            // Resume playback and progress updates
            player.start();
            timer.start();
            // Send pause update notification to subscribers
            listeners.renderPaused(false);
        } else {
            pauseAndReset();
        }

    }

    @Override
    public PlayerState getPlayerState() {
        return controller;
    }

    @Override
    public void setSurfaceHolderProvider(SurfaceHolderProvider provider) {
        // The player's surface is cleared only if it belongs to the outgoing provider, so a swap
        // never detaches another provider's surface; a null provider, or one without a holder,
        // sets nothing new.
        if (surfaceCallback != null && surfaceCallback.getSurfaceHolder() != null
                && surfaceCallback.getSurfaceHolder().getSurface() != null
                && surfaceCallback.getSurfaceHolder().getSurface() == player.getSurface()) {
            player.clearSurface();
        }
        this.surfaceCallback = provider;
        if (surfaceCallback != null && surfaceCallback.getSurfaceHolder() != null) {
            player.setSurfaceHolder(surfaceCallback.getSurfaceHolder());
        }
    }

    /**
     * 取到播放条目后准备并开始播放; isForce 为 true 时, 即使同一地址正在播放也重新准备
     */
    @NonNull
    private PlayListCallback createPlayRequest(boolean isForce) {
        return new PlayListCallback() {
            @Override
            public void onFetched(PlayListItem source) {
                // 判断自己当前准备播放的是否一致,一致则不用重新准备prepare, 直接返回, 交给手动播放来执行;
                Uri uri = player.getUri();
                // Preparing is skipped only when the call is unforced, the player already has a
                // URI, the state reports playing and the URIs match; otherwise the same URI is
                // prepared again.
                if (uri != null && !isForce
                        && getPlayerState().isPlaying() && TextUtils.equals(source.getTitle(), uri.toString())
                ) {
                    return;
                }
                try {
                    // Any NullPointerException here, such as from Uri.parse on a null title, ends
                    // the request before playback starts or views are told.
                    player.prepare(Uri.parse(source.getTitle()), true);
                } catch (NullPointerException e) {
                    Log.d("ObtaRaPlayerImpl", "播放地址不存在");
                    return;
                }
                // Views hear of the item only after playback and progress updates have started.
                player.start();
                timer.start();
                // 初始化的时候更新播放列表的信息给Paly界面;
                listeners.onFetchedPlayListItem(source);
            }
        };
    }
}
