/*
 * Gives the gallery one shared video player, kept in the ObjectProvider of the fragment last
 * passed to setFragment. Only a weak reference to that fragment is held. If no fragment is set, or
 * it has been collected, getInstance returns a fresh manager with no player, on which every method
 * returns early or returns null. Listeners are attached to the player as ForwardingPlayerView
 * wrappers. The completion wrapper is removed at the fragment's ON_DESTROY. Progress wrappers are
 * kept in a map keyed by their listener, so removeProgressListener can find and detach them.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.jess.arms.utils.ArmsUtils;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.player.impl.ForwardingPlayerView;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.play.mvp.playsing.mainboard.playback.VideoPlayerController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PlaySingMediaPlayerManager {
    /**
     * Maps each progress listener to the player view that wraps it, so that the listener itself is
     * enough to detach it later.
     */
    private Map<? super Object, PlayerView> listenerPlayers = new HashMap<>();

    private VideoTextureView textureView;
    private VideoPlayerController mediaHolder;
    /**
     * Held weakly, so the manager does not keep the gallery fragment alive. It is also static, so
     * the last setFragment call wins.
     */
    private static WeakReference<Fragment> fragmentRef;

    private PlaySingMediaPlayerManager(boolean innter) {
        // A manager created with false keeps both fields null. This makes every listener method
        // return without effect.
        if (innter) {
            textureView = new VideoTextureView(ArmsUtils.getContext());
            mediaHolder = new VideoPlayerController(null, null, null, textureView);
        }
    }

    public static void setFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public static PlaySingMediaPlayerManager getInstance() {

        if (fragmentRef == null) {
            // Each fallback call creates a new object, so nothing attached to it is kept.
            return new PlaySingMediaPlayerManager(false);
        }

        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return new PlaySingMediaPlayerManager(false);
        }
        ObjectProvider objectProvider = ObjectProvider.of(fragment);
        // The same manager is returned for as long as the fragment's ObjectProvider holds it under
        // "play_sing_media_player".
        return objectProvider.getOrCreate("play_sing_media_player", () -> new PlaySingMediaPlayerManager(true));
    }

    @Nullable
    public VideoPlayerController getMediaHolder() {
        return this.mediaHolder;
    }

    public VideoTextureView getTextureView() {
        if (mediaHolder == null) {
            return null;
        }

        // Returns the controller's video view, not the textureView field. This is null when there
        // is no controller.
        return this.mediaHolder.getVideoView();
    }

    /**
     * 视频播放完毕监听器
     */
    public void attachCompletedListener(LifecycleProvider<Lifecycle.Event> provider, PlayCompletedListener playCompletedListener) {

        if (mediaHolder == null) {
            return;
        }

        // The detector forwards the player's completion to the given listener.
        ForwardingPlayerView forwardingPlayerView = new VideoPlayerController.PlayCompletionDetector(null, playCompletedListener);
        PlayerPresenter playerPresenter = mediaHolder.getPlayer();
        playerPresenter.addView(forwardingPlayerView);
        // bindUntilEvent completes the lifecycle stream at ON_DESTROY, and onComplete then removes
        // the detector. After destroy, the listener gets no more callbacks.
        provider.lifecycle()
                .compose(provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ToastErrorObserver<Lifecycle.Event>() {
                    @Override
                    public void onComplete() {
                        playerPresenter.removeView(forwardingPlayerView);
                    }
                });
    }

    /**
     * 播放进度监听器
     */
    public void removeProgressListener(PlayProgressListener playProgressListener) {

        if (mediaHolder == null) {
            return;
        }

        // Removing a listener that was never added finds no view and changes nothing.
        PlayerView playerView = listenerPlayers.remove(playProgressListener);
        if (playerView != null) {
            mediaHolder.getPlayer().removeView(playerView);
        }
    }

    /**
     * 播放进度监听器
     */
    public void addProgressListener(PlayProgressListener playProgressListener) {

        if (mediaHolder == null) {
            return;
        }

        PlayerPresenter playerPresenter = mediaHolder.getPlayer();
        // The wrapper passes the player's callbacks on to the listener, adjusted as follows.
        ForwardingPlayerView playProgressView = new ForwardingPlayerView(null) {
            @Override
            public void renderProgress(PlaybackProgress progress) {
                super.renderProgress(progress);
                // Updates with a duration of exactly 1 are not forwarded.
                if (progress.getDuration() == 1L) {
                    return;
                }

                playProgressListener.renderProgress(progress);
            }

            // 首个状态回调不转发
            private boolean listenedStartEvent;

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                super.onStateChanged(playWhenReady, playbackState);

                if (listenedStartEvent) {

                    // Off the main thread, the whole call is posted to the main thread. By then
                    // the flag is already true, so the repeated call forwards the change.
                    boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();
                    if (isMainLooper) {
                        // Example: (true, 3) reports true, while (false, 3) and (true, 4) report
                        // false.
                        boolean playValue = playWhenReady && (playbackState == 2 || playbackState == 3);
                        playProgressListener.onPlayChanged(playValue);
                    } else {
                        CommonUtils.postToMainThread(() -> onStateChanged(playWhenReady, playbackState));
                    }
                } else {
                    listenedStartEvent = true;
                }
            }

            @Override
            public void renderLoading() {
                super.renderLoading();
                // Buffering start and end are forwarded as onBuffer(true) and onBuffer(false).
                playProgressListener.onBuffer(true);
            }

            @Override
            public void dismissLoading() {
                super.dismissLoading();
                playProgressListener.onBuffer(false);
            }
        };
        playerPresenter.addView(playProgressView);
        // Storing the wrapper lets removeProgressListener detach it from the player later.
        listenerPlayers.put(playProgressListener, playProgressView);
    }

    /**
     * Receives the player's completion for the gallery, which uses it to advance to the next card.
     */
    public interface PlayCompletedListener extends VideoPlayerController.OnPlayCompletedListener {
    }

    /**
     * Adds progress updates to the controller's playback callbacks.
     */
    public interface PlayProgressListener extends VideoPlayerController.PlaybackCallback {
        void renderProgress(PlaybackProgress progress);
    }

    public void detachTextureView() {
        // This looks up the shared manager again through getInstance, instead of using this
        // object.
        View textureView = PlaySingMediaPlayerManager.getInstance().getTextureView();
        if (textureView != null && textureView.getParent() != null) {
            FrameLayout frameLayout = (FrameLayout) textureView.getParent();
            // Every child of the texture view's parent is removed, not only the texture view. This
            // assumes the parent is a FrameLayout.
            frameLayout.removeAllViews();
        }
    }
}
