/*
 * Keeps one video player and its texture view per bound fragment so list items can share them.
 * bindFragment stores the fragment weakly. getInstance then returns the holder kept under a fixed
 * key in that fragment's ObjectProvider. If no fragment is bound or it has been collected, it
 * returns a holder without a player. Callers' listeners are registered on the player through
 * forwarding wrappers. Those wrappers are removed either at ON_DESTROY or through a map keyed by
 * the caller's listener.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerEngine;
import com.obtara.common.sdk.player.PlayerListener2;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.player.impl.ForwardingPlayerListener;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.module.core.provider.ObjectProvider;
import com.obtara.module.play.mvp.playsing.mainboard.playback.PlayerController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * ViewHolder使用的播放器
 *  
 */
public class PlaySingMediaPlayerHolder {

    /**
     * Held weakly so this static field does not keep the fragment in memory; bindFragment must run
     * before getInstance can return a holder with a player.
     */
    private static WeakReference<Fragment> fragmentRef;

    // 播放器
    private PlayerController controller;

    // 渲染器
    private VideoTextureView textureView;

    // 监听器
    private Map<? super Object, PlayerListener2> playerMap = new HashMap<>();

    private PlaySingMediaPlayerHolder(boolean createPlayer) {
        // getInstance passes true only after checking that the bound fragment is still alive; the
        // view is built with the application context rather than the fragment's own.
        if (createPlayer) {
            textureView = new VideoTextureView(fragmentRef.get().getContext().getApplicationContext());
            controller = new PlayerController(null, null, null, textureView);
        }
    }

    static void bindFragment(Fragment fragment){
        fragmentRef = new WeakReference<>(fragment);
    }

    public static PlaySingMediaPlayerHolder getInstance() {
        if (fragmentRef == null) {
            return new PlaySingMediaPlayerHolder(false);
        }
        //以fragment为作用域获取实例，确保与fragment同生命周期
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return new PlaySingMediaPlayerHolder(false);
        }
        // Keyed under a fixed name in the fragment's provider, so calls with the same fragment get
        // the same holder and player.
        return ObjectProvider.of(fragment).getOrCreate("play_sing_media_player", () ->  new PlaySingMediaPlayerHolder(true));
    }

    public void detachView(){

        // Goes through getInstance rather than this holder's own view; the parent is cast to
        // FrameLayout and all of its children are removed, not only the video view.
        View videoView = getInstance().getVideoView();
        if (videoView.getParent() != null) {
            FrameLayout parent = (FrameLayout)videoView.getParent();
            parent.removeAllViews();
        }
    }

    void attachToLifecycle(LifecycleProvider<Lifecycle.Event> provider, PlaySingPlayerListener playListener) {
        if (controller == null) {
            return;
        }

        final ForwardingPlayerListener forwarder = new PlayerController.CompletionAwarePlayerListener(null, playListener);

        PlayerEngine player = controller.getPlayer();

        player.addListener(forwarder);

        // bindUntilEvent ends the lifecycle stream at ON_DESTROY, and that completion removes the
        // completion-aware wrapper from the player.
        provider.lifecycle()
                .compose(provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ToastErrorObserver<Lifecycle.Event>() {
                    @Override public void onComplete() {
                        player.removeListener(forwarder);
                    }
                });
    }

    public void addPlayListener(final PlayerProgressListener listener) {
        if (controller == null) {
            return;
        }

        final PlayerEngine player = controller.getPlayer();

        final ForwardingPlayerListener forwarder = new ForwardingPlayerListener(null) {

            // Each wrapper has its own flag, so every newly added listener misses its first state
            // callback.
            private boolean firstStateSeen;

            @Override public void onBufferingStarted() {
                super.onBufferingStarted();
                listener.onBuffer(true);
            }

            @Override public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);
                // 屏蔽第一次回调
                if (!firstStateSeen) {
                    firstStateSeen = true;
                    return;
                }
                // Off the main thread the same method is reposted to the main thread;
                // firstStateSeen is already true then, so the rerun reaches the listener. Example:
                // playWhenReady true with state 2 or 3 reports true, while state 4 or
                // playWhenReady false reports false.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    boolean play = playWhenReady && (playbackState == 3
                            || playbackState == 2);
                    listener.onPlayChanged(play);
                } else {
                    // handle the call on the main thread
                    ThreadUtils.runOnMainThread(() -> onPlayerStateChanged(playWhenReady, playbackState));
                }
            }

            @Override public void onBufferingEnded() {
                super.onBufferingEnded();
                listener.onBuffer(false);
            }

            @Override public void renderProgress(PlaybackProgress progress) {
                super.renderProgress(progress);
                // Progress reports whose duration is exactly 1 are not passed to the listener.
                if (progress.getDuration() == 1) {
                    return;
                }
                listener.renderProgress(progress);
            }
        };

        player.addListener(forwarder);

        playerMap.put(listener, forwarder);
    }

    /**
     * Null when the holder was built without a player, which is also why the listener methods
     * return early.
     */
    @Nullable
    public PlayerController getController() {
        return controller;
    }

    public void removePlayListener(final PlayerProgressListener listener) {
        if (controller == null) {
            return;
        }

        final PlayerListener2 playerListener = playerMap.remove(listener);
        if (playerListener != null) {
            controller.getPlayer().removeListener(playerListener);
        }
    }

    public VideoTextureView getVideoView() {
        return controller.getVideoView();
    }

    /**
     * Adds progress reports to the state callbacks; addPlayListener forwards buffering, play-state
     * and progress calls to it.
     */
    public interface PlayerProgressListener extends PlayerController.PlayerStateListener {
        void renderProgress(PlaybackProgress progress);
    }

    interface PlaySingPlayerListener extends PlayerController.PlayCompletedListener {

    }
}
