/*
 * Shares one video player per bound Fragment. getInstance reads the weakly held Fragment set by
 * bindFragment and looks up a view-backed player in that Fragment's ObjectProvider under a fixed
 * key. If there is no live Fragment, it returns a fresh player with no view, and on that player
 * the listener methods do nothing. addListener wraps each ProgressListener in an adapter attached
 * to the controller and remembers it so removeListener can detach it; bindLifecycle attaches a
 * completion watcher that is detached once the lifecycle stream completes at ON_DESTROY. Each
 * method first asks the changeQuickRedirect hook and returns early when the hook reports the call
 * as handled.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.Progress;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.player.listener.ForwardingPlayerListener;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.module.core.component.architecture.livedata.ObjectProvider;
import com.obtara.module.play.mvp.playsing.mainboard.playlist.VideoPlayerController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 按Fragment共享的视频播放器
 */
@SuppressWarnings("WeakerAccess")
public class PlaySingPlayer {

    /**
     * 播放状态监听器
     */
    public interface PlayStateListener extends VideoPlayerController.OnPlayCompletedListener {

    }

    /**
     * 进度监听器
     */
    public interface ProgressListener extends VideoPlayerController.PlaybackListener {

        /**
         * 渲染进度：当播放器更新进度时触发
         *
         * @param progress 进度信息
         */
        void renderProgress(Progress progress);

    }

    /**
     * Static redirect hook: when PatchProxy reports a call as supported, the method returns the
     * hook's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private VideoPlayerController playerView;
    private VideoTextureView textureView;
    /**
     * Keys are the ProgressListener objects passed to addListener and values are the adapters
     * attached to the controller; adding the same listener twice overwrites its entry, so
     * removeListener then detaches only the most recent adapter.
     */
    private Map<? super Object, PlayerView> listenerAdapters = new HashMap<>();
    /**
     * Held weakly so this static field does not keep the Fragment alive; once the Fragment is
     * collected, getInstance falls back to viewless instances.
     */
    private static WeakReference<Fragment> fragmentRef;

    /**
     * 绑定Fragment，播放器实例按该Fragment缓存
     *
     * @param fragment 播放器所需的fragment
     */
    public static void bindFragment(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, null, changeQuickRedirect, true, 22172, new Class[]{Fragment.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces any earlier binding, so later getInstance calls resolve against this Fragment's
        // provider.
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * 获取与已绑定Fragment关联的播放器实例，未绑定时返回不带视图的新实例
     *
     * @return 播放器实例
     */
    public static PlaySingPlayer getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22173, new Class[0], PlaySingPlayer.class);
        if (proxyResult.isSupported) {
            return (PlaySingPlayer) proxyResult.result;
        }
        // With no binding each call builds a separate viewless instance, so nothing is shared and
        // getPlayerView returns null.
        if (fragmentRef == null) {
            return new PlaySingPlayer(false);
        }
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return new PlaySingPlayer(false);
        }
        // The lookup uses the fixed key inside this Fragment's provider; the lambda builds a
        // view-backed instance when the provider needs one.
        return ObjectProvider.ofFragment(fragment)
                .getOrCreate("play_sing_media_player", () -> {
                    PatchProxyResult createResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22179, new Class[0], PlaySingPlayer.class);
                    if (createResult.isSupported) {
                        return (PlaySingPlayer) createResult.result;
                    }
                    return new PlaySingPlayer(true);
                });
    }

    /**
     * With withView false both fields stay null, so bindLifecycle, addListener and removeListener
     * return at once and getTextureView returns null.
     */
    private PlaySingPlayer(boolean withView) {
        if (withView) {
            // 绑定视频view
            textureView = new VideoTextureView(ArmsUtils.getContext());
            // 创建播放器视图
            playerView = new VideoPlayerController(null, null, null, textureView);
        }
    }

    /**
     * 获取准备的播放器
     *
     * @return 视频播放器视图
     */
    @Nullable
    public VideoPlayerController getPlayerView() {
        return playerView;
    }

    /**
     * 获取绑定到播放器的TextureView视图
     *
     * @return 绑定到播放器的TextureView 或 返回null
     */
    public VideoTextureView getTextureView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22177, new Class[0], VideoTextureView.class);
        if (proxyResult.isSupported) {
            return (VideoTextureView) proxyResult.result;
        }
        // Reads the video view back from the controller rather than returning the textureView
        // field.
        return playerView == null ? null : playerView.getVideoView();
    }

    /**
     * 为播放器注册播放完成监听，并在生命周期到达ON_DESTROY时自动移除该监听。
     *
     * @param provider 生命周期提供者
     * @param listener 播放完成事件监听者
     */
    public void bindLifecycle(LifecycleProvider<Lifecycle.Event> provider,
                              PlayStateListener listener) {
        if (PatchProxy.proxy(new Object[]{provider, listener}, this, changeQuickRedirect, false, 22174, new Class[]{LifecycleProvider.class, PlayStateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playerView == null) {
            return;
        }
        // The watcher passes completion events to the PlayStateListener.
        ForwardingPlayerListener playerListener = new VideoPlayerController.CompletionWatcher(null, listener);
        final PlayerController controller = playerView.getPlayer();
        controller.attachView(playerListener);
        // bindUntilEvent ends the lifecycle stream when ON_DESTROY arrives; the events themselves
        // are ignored, and only the resulting onComplete matters.
        provider.lifecycle()
                .compose(provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ToastingObserver<Lifecycle.Event>() {

                    @Override
                    public void onComplete() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22180, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 解绑
                        controller.detachView(playerListener);
                    }
                });
    }

    /**
     * 移除进度监听器，与{@link PlaySingPlayer#addListener(ProgressListener)} 相对应，不再接受进度相关事件。
     * 如果没有添加该监听器，无效果。
     *
     * @param listener 进度监听器
     */
    public void removeListener(ProgressListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 22176, new Class[]{ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playerView == null) {
            return;
        }
        // remove returns null for a listener that was never added or was already removed, so
        // nothing is detached in that case.
        PlayerView view = listenerAdapters.remove(listener);
        if (view != null) {
            playerView.getPlayer().detachView(view);
        }
    }

    /**
     * 添加进度监听器，开始接受播放器进度相关事件。
     * <p>
     *  1. 添加多个监听器，多次调用即可
     *  2. 如果需要删除监听器，则调用{@link PlaySingPlayer#removeListener(ProgressListener)}
     *
     * @param listener 进度监听器
     */
    public void addListener(ProgressListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 22175, new Class[]{ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playerView == null) {
            return;
        }
        final PlayerController controller = playerView.getPlayer();
        // The adapter turns player callbacks into ProgressListener calls: progress becomes
        // renderProgress, loading becomes onBuffer, and state changes become onPlayChanged.
        ForwardingPlayerListener listenerAdapter = new ForwardingPlayerListener(null) {
            // 标志位，首次状态回调需要忽略
            private boolean initialized;

            @Override
            public void renderProgress(Progress progress) {
                if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 22182, new Class[]{Progress.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The forwarding behaviour runs before the duration filter, so even dropped
                // progress still reaches super.
                super.renderProgress(progress);
                // duration为1时不回调
                if (progress.getDuration() == 1L) {
                    return;
                }
                listener.renderProgress(progress);
            }

            @Override
            public void dismissLoading() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22184, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.dismissLoading();
                // The end of loading is reported as onBuffer(false), the counterpart of
                // renderLoading's onBuffer(true).
                listener.onBuffer(false);
            }

            @Override
            public void renderLoading() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22183, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.renderLoading();
                listener.onBuffer(true);
            }

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                if (PatchProxy.proxy(new Object[]{new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(playbackState)}, this, changeQuickRedirect, false, 22181, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onStateChanged(playWhenReady, playbackState);
                // Swallows only the first state change after attach; every later call falls
                // through to the report.
                if (!initialized) {
                    initialized = true;
                    return;
                }
                // Off the main thread the call is reposted and re-enters onStateChanged, which
                // runs super a second time and then reports on the main thread. Examples:
                // playWhenReady true with state 3 gives onPlayChanged(true), true with state 4
                // gives false, and false with state 2 gives false.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // 2：缓冲中，3：就绪
                    listener.onPlayChanged(playWhenReady && (playbackState == 2 || playbackState == 3));
                } else {
                    ThreadUtils.runOnMainThread(() -> {
                        if (PatchProxy.proxy(new Object[]{new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(playbackState)}, this, changeQuickRedirect, false, 22185, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        onStateChanged(playWhenReady, playbackState);
                    });
                }
            }

        };
        // Attaching comes before recording so that the map only holds adapters the controller
        // knows; removeListener finds them by the original listener.
        controller.attachView(listenerAdapter);
        listenerAdapters.put(listener, listenerAdapter);
    }

    /**
     * 将播放器的TextureView从其父布局中移除
     */
    public void detachTextureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Goes through getInstance() rather than this, so it acts on the player of the currently
        // bound Fragment, which may not be this instance.
        View view = getInstance().getTextureView();
        if (CommonUtils.isEmpty(view)) {
            return;
        }

        // The parent is cast to FrameLayout, and removeAllViews clears every child of that parent,
        // not just the texture view.
        if (view.getParent() != null) {
            ((FrameLayout) view.getParent()).removeAllViews();
        }
    }
}
