/*
 * Plays one chat audio clip at a time through a single shared player, and notifies registered
 * callbacks by calling their onRelease. getInstance builds the manager lazily, wiring a presenter
 * over ExoPlayerImpl, a PlayerEventRouter registered as the presenter's view, and a surface
 * holder. The router's state changes reach the inner callback, which decides when callbacks are
 * notified. loadMedia resolves a media id to a URL through ImApi, then playMessage records the
 * message id and playMedia swaps a one-item playlist into the player. release tears the player
 * down and drops the singleton, so the next getInstance builds a fresh one.
 */
package com.obtara.module.im.chat;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.impl.PlayerSurfaceHolder;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.player.PlayList;
import com.obtara.common.sdk.utils.player.PlayerEventRouter;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayerManager implements PlayerEventRouter.ProgressListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance, created by getInstance and set back to null by release.
     */
    private static AudioPlayerManager instance;
    private PlayerPresenter player;
    private PlayList playlist;
    private PlayerSurfaceHolder playerDelegate;
    private PlayerEventRouter controller;
    /**
     * Read through getMessageId; only playMessage writes it.
     */
    private long messageId;
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();


    /**
     * Callbacks that notifyListeners calls in registration order.
     */
    private List<Callback> listeners = new ArrayList<>();

    private AudioPlayerManager(Context context) {
        // Presenter over ExoPlayerImpl using the shared player cache directory; every later player
        // call goes through this field.
        player = new DefaultPlayerPresenter(new ExoPlayerImpl(context), StorageDirs.getPlayerCacheDir());
        // The router wraps the same presenter and is registered as one of its views; release takes
        // it off with removeView before stopping and destroying the player.
        controller = new PlayerEventRouter((DefaultPlayerPresenter) player);
        player.addView(controller);

        playerDelegate = new PlayerSurfaceHolder();
        playerDelegate.attachPresenter(player);
        // Progress goes to this object's renderProgress, which ignores it; state changes go to the
        // callback below.
        controller.setProgressListener(this);
        controller.setListener(new PlayerEventRouter.PlayerCallback(){
            @Override
            public void renderPlayListItem(NamedValue item) {

            }

            @Override
            public void renderProgress(PlaybackProgress progress) {

            }

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                Object[] objArr = {new Byte(playWhenReady ? (byte) 1 : (byte) 0), Integer.valueOf(playbackState)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                // As in every method here, the call is first offered to PatchProxy, and when the
                // result reports isSupported the body is skipped and that result is used instead.
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 18339, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // State 3 with playWhenReady set notifies listeners. State 4 stops the player and
                // then notifies again after stopPlayback's own notification. Other states do
                // nothing.
                if (playbackState == 3 && playWhenReady) {
                    notifyListeners();
                } else if (playbackState == 4) {
                    stopPlayback();
                    notifyListeners();
                }
            }

            @Override
            public void renderPaused(boolean isPaused) {

            }


            @Override
            public void onPlayerError(Exception error) {

            }

        });
    }

    private void notifyListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Callbacks must not call addListener or release from onRelease: changing the ArrayList
        // during this for-each makes its iterator throw ConcurrentModificationException.
        if (CommonUtils.isNotEmpty(listeners)) {
            for (Callback callback : listeners) {
                callback.onRelease();
            }
        }
    }

    @Override
    public void renderProgress(PlaybackProgress progress) {

    }

    /**
     * onRelease is the only notification the manager sends, whatever triggered it.
     */
    public interface Callback {
        void onRelease();
    }

    public static AudioPlayerManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18328, new Class[0], AudioPlayerManager.class);
        if (proxy.isSupported) {
            return (AudioPlayerManager) proxy.result;
        }
        // Built with the context from ArmsUtils.getContext; once release has nulled the field, the
        // next call constructs a new player and router.
        if (instance == null) {
            instance = new AudioPlayerManager(ArmsUtils.getContext());
        }
        return instance;
    }

    public long getMessageId() {
        return this.messageId;
    }

    public boolean isPlaying() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18333, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // player is null after release, so an old reference reports false instead of throwing.
        if (this.player != null) {
            return this.player.getPlaybackInfo().isPlaying();
        }
        return false;
    }

    public void stopPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18335, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // playlist becomes non-null only once playMedia accepts a URL, so before any playback the
        // stop is skipped; listeners are notified either way.
        if (this.player != null && this.playlist != null) {
            this.player.stop();
        }
        notifyListeners();
    }


    public void loadMedia(final TopicMessage message, String mediaId) {
        // A null message is ignored. Playback starts only in onNext, with the URL taken from
        // WorkInfo.getMedia.
        if (PatchProxy.proxy(new Object[]{message, mediaId}, this, changeQuickRedirect, false, 18330, new Class[]{TopicMessage.class, String.class}, Void.TYPE).isSupported || message == null) {
            return;
        }
        final ImApi imApi = ServiceLocator.getInstance().getService(ImApi.class);
        imApi.getWorkInfo(mediaId).subscribe(new ToastingSubscriber<WorkInfo>(){
            @Override
            public void onNext(WorkInfo workInfo) {
                if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 18340, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The outer message is captured, so getMessageId reports the message whose work
                // info this response carries.
                super.onNext(workInfo);
                playMessage(message.getId(), workInfo.getMedia());
            }
        });
    }

    public void playMessage(long messageId, String mediaUrl) {
        if (PatchProxy.proxy(new Object[]{new Long(messageId), mediaUrl}, this, changeQuickRedirect, false, 18331, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before playMedia checks the URL, so getMessageId changes even when a blank URL
        // plays nothing.
        this.messageId = messageId;
        playMedia(mediaUrl);
    }

    public void playMedia(String mediaUrl) {
        if (PatchProxy.proxy(new Object[]{mediaUrl}, this, changeQuickRedirect, false, 18332, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Nothing happens after release (player null) or for a blank URL, and the previously
        // attached playlist stays in place.
        if (this.player == null || StringUtils2.isBlank(mediaUrl)) {
            return;
        }
        if (this.playlist == null) {
            this.playlist = new PlayList();
        }
        // The same PlayList object is emptied and refilled with only this URL, so each call
        // replaces what was queued instead of appending.
        this.playlist.clearItems();
        ArrayList<String> mediaUrls = new ArrayList<>();
        mediaUrls.add(mediaUrl);
        this.playlist.addItems(mediaUrls);
        this.player.attachPlayList(this.playlist, true);
    }

    public void addListener(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 18336, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A callback already registered is not added again; release() is the only place that
        // removes them.
        if (!this.listeners.contains(callback)) {
            this.listeners.add(callback);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After removeView, stop and destroy, the field is nulled so playMedia and isPlaying turn
        // into no-ops; release itself never calls notifyListeners before clearing the callbacks.
        if (this.player != null) {
            this.player.removeView(controller);
            this.player.stop();
            this.player.destroy();
            this.player = null;
        }
        this.subscriptions.clear();
        this.listeners.clear();

        // The next getInstance builds a new manager; references held elsewhere keep this torn-down
        // one.
        instance = null;
    }

}
