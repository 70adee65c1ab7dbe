package com.obtara.common.sdk.player.listener;

import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayerListener;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.Progress;

import java.util.HashSet;
import java.util.Set;

/**
 * Forwards every PlayerView and PlayerListener callback to each registered view. It is itself a
 * PlayerView, so it can be passed anywhere a single view is expected.
 */
public class ListenerBroadcaster implements PlayerView, PlayerListener {
    /**
     * Because this is a HashSet, a view added twice is called only once and the call order is not
     * defined. The set is not synchronized, and dispatch walks it directly. Do not add or remove
     * listeners from inside a callback.
     */
    private Set<PlayerView> listeners = new HashSet<>();

    /**
     * Adds a listener.
     *
     * @param listener The listener to add
     */
    public void addListener(PlayerView listener) {
        // A null listener is dropped here, so dispatch never has to check for null.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified listener, if it is present.
     *
     * @param listener The listener to remove
     */
    public void removeListener(PlayerView listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Dismiss loading view.
     */
    @Override
    public void dismissLoading() {
        dispatch(new ListenerAction() {
                     @Override
                     public void invoke(PlayerView listener) {
                         listener.dismissLoading();
                     }
                 }

        );
    }

    /**
     * Called when the player controller fetches a playlist item from the play queue
     * *
     *
     * @param playListItem The playlist item fetched from the play queue
     */
    @Override
    public void onFetchedPlayListItem(final PlayListItem playListItem) {
        dispatch(new ListenerAction() {

            @Override
            public void invoke(PlayerView listener) {
                listener.onFetchedPlayListItem(playListItem);
            }
        });
    }

    /**
     * Callback about an error has occurred
     *
     * @param e the error
     */
    @Override
    public void onPlayerError(final Exception e) {
        dispatch(new ListenerAction() {

            @Override
            public void invoke(PlayerView listener) {
                listener.onPlayerError(e);
            }
        });
    }
    /**
     * Called when the state of the player changed
     * *
     *
     * @param playing The player playing state
     * @param state   The playback state of the player
     */
    @Override
    public void onStateChanged(final boolean playing, final int state) {
        dispatch(new ListenerAction() {
                     @Override
                     public void invoke(PlayerView listener) {
                         listener.onStateChanged(playing, state);
                     }
                 }

        );
    }

    /**
     * Called when the width, height or pixel ratio of the underlying video changed.
     *
     * @param width
     * @param height
     * @param rotation
     * @param pixelWidthHeightRatio
     */
    @Override
    public void onVideoSizeChanged(final int width, final int height, final int rotation, final float pixelWidthHeightRatio) {
        dispatch(new ListenerAction() {
            @Override
            public void invoke(PlayerView listener) {
                listener.onVideoSizeChanged(width, height, rotation, pixelWidthHeightRatio);
            }
        });
    }

    /**
     * Requests the listeners to render the loading state.
     */
    @Override
    public void renderLoading() {
        dispatch(new ListenerAction() {
            @Override
            public void invoke(PlayerView listener) {
                listener.renderLoading();
            }
        });
    }

    @Override
    public void renderPaused(final boolean paused) {
        dispatch(new ListenerAction() {
            @Override
            public void invoke(PlayerView listener) {
                listener.renderPaused(paused);
            }
        });
    }

    @Override
    public void renderPlayListItem(final PlayListItem playListItem) {
        dispatch(new ListenerAction() {
            @Override
            public void invoke(PlayerView listener) {
                listener.renderPlayListItem(playListItem);
            }
        });
    }

    /**
     * Instructs current listener to render the progress of the media playback of current playlist item
     * *
     *
     * @param progress The progress to render current listener
     */
    @Override
    public void renderProgress(final Progress progress) {
        // The duration check runs inside the action, once for each listener. With no listeners
        // registered, progress is never read.
        dispatch(new ListenerAction() {
            @Override
            public void invoke(PlayerView listener) {
                // 进度刷新的同时，可能播放完毕进行队列更新，此时若时长为0了，就不刷新了
                if (progress.getDuration() <= 0) {
                    return;
                } else {
                    listener.renderProgress(progress);
                }
            }
        });
    }

    @Override
    public void onError(Exception e) {
        // Errors from the PlayerListener side reach views through onPlayerError, the same path as
        // player errors.
        onPlayerError(e);
    }

    /**
     * Listeners are called one after another on the caller's thread. An exception thrown by one
     * listener stops delivery to the ones after it.
     */
    private void dispatch(ListenerAction action) {
        for(PlayerView listener : listeners){
            action.invoke(listener);
        }
    }

    /**
     * This is package-private, so only code in this package can empty the set.
     */
    void clearListeners() {
        listeners.clear();
    }

    public interface ListenerAction {
        void invoke(PlayerView listener);
    }
}
