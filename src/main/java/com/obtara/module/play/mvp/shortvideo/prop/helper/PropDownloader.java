/*
 * Starts model downloads through the shared EffectDownloadManager and fans each download's events
 * out to several listeners. download either reports completion at once, joins a running request by
 * reusing its DownloadTask callback, or starts a new request and records its key. removeListener
 * and cancelAll then find the request again by key through the manager. DownloadTask holds its
 * listeners through weak references and reposts every event to the main thread. As it dispatches,
 * it drops listeners whose referent has been collected.
 */
package com.obtara.module.play.mvp.shortvideo.prop.helper;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ItemRegistry;
import com.obtara.module.play.mvp.playsing.effect.EffectDownloadManager;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class PropDownloader {

    /**
     * Keys of the requests this instance has started, read by cancelAll.
     */
    private Set<String> pendingKeys = new HashSet<>();

    /**
     * callback must be non-null, since it is called or registered directly. When deleteCache
     * reports true for the key, the listener gets onComplete at once and no request starts. A
     * running request's callback is cast to DownloadTask, so that request must have been started
     * by a PropDownloader. When the manager has no request object for the key, a new task and
     * request are created.
     */
    public void download(@NonNull final String key, DownloadListener callback) {
        if (EffectDownloadManager.getInstance().deleteCache(key)) {
            callback.onComplete();
            return;
        }
        DownloadTask task = null;
        if (EffectDownloadManager.getInstance().isDownloading(key)) {
            DownloadRequest request = EffectDownloadManager.getInstance().getRequest(key);
            if (request != null) {
                task = (DownloadTask) request.getCallback();
            }
        }
        if (task == null) {
            task = new DownloadTask(key);
            EffectDownloadManager.getInstance().download(key, task);
            pendingKeys.add(key);
        }
        task.addListener(callback);
    }

    /**
     * Detaches one listener from the task of a request the manager still holds for modelId; with
     * no such request it does nothing.
     */
    public void removeListener(String modelId, DownloadListener listener) {
        DownloadRequest request = EffectDownloadManager.getInstance().getRequest(modelId);
        if (request != null) {
            DownloadTask task = (DownloadTask) request.getCallback();
            if (task != null) {
                task.removeListener(listener);
            }
        }
    }

    /**
     * Cancels the manager's current request for each key this instance started; keys whose request
     * the manager no longer holds are passed over by the null check.
     */
    public void cancelAll() {
        for (String key : pendingKeys) {
            DownloadRequest request = EffectDownloadManager.getInstance().getRequest(key);
            if (request != null) {
                request.cancel();
            }
        }
    }

    /**
     * Callback for one key's request that relays its events to the registered listeners; being
     * stored as the request's callback lets later download calls find and share it.
     */
    private static class DownloadTask implements com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback {
        private ItemRegistry<WeakReference<DownloadListener>> listeners = new ItemRegistry<>();
        private String key;

        DownloadTask(String key) {
            this.key = key;
        }

        @Override
        public void onRequestAdded(DownloadRequest request) {
        }

        @Override
        public void onDownloadProgress(final int progress) {
            // An event arriving off the main thread is reposted to it and this call returns, so
            // listeners run only on the main thread.
            if (!ActivityUtils.isOnMainThread()) {
                CommonUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadProgress(progress);
                    }
                });
                return;
            }
            // The loop runs from the last index down, so listeners are notified newest first, and
            // a collected reference is removed when it is met.
            for (int i = listeners.getSize() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> like = listeners.getItems().get(i);
                if (like.get() != null) {
                    like.get().onProgress(progress);
                } else {
                    listeners.removeItem(like);
                }
            }
        }

        @Override
        public void onDownloadCancel() {
            if (!ActivityUtils.isOnMainThread()) {
                CommonUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadCancel();
                    }
                });
                return;
            }
            for (int i = listeners.getSize() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> like = listeners.getItems().get(i);
                if (like.get() != null) {
                    like.get().onError(0);
                } else {
                    listeners.removeItem(like);
                }
            }
        }

        @Override
        public void onErrorResponse(final int errorcode) {
            if (!ActivityUtils.isOnMainThread()) {
                CommonUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onErrorResponse(errorcode);
                    }
                });
                return;
            }
            // The request for the key is removed from the manager before any listener is notified,
            // the same order onSuccessResponse uses.
            EffectDownloadManager.getInstance().removeRequest(key);
            for (int i = listeners.getSize() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> like = listeners.getItems().get(i);
                if (like.get() != null) {
                    like.get().onError(errorcode);
                } else {
                    listeners.removeItem(like);
                }
            }
        }

        @Override
        public void onSuccessResponse(final Object result) {
            if (!ActivityUtils.isOnMainThread()) {
                CommonUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onSuccessResponse(result);
                    }
                });
                return;
            }
            EffectDownloadManager.getInstance().removeRequest(key);
            for (int i = listeners.getSize() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> like = listeners.getItems().get(i);
                if (like.get() != null) {
                    like.get().onComplete();
                } else {
                    listeners.removeItem(like);
                }
            }
        }

        /**
         * Only a weak reference is kept, so a listener that nothing else holds can be collected
         * and stop receiving events.
         */
        public void addListener(DownloadListener like) {
            listeners.addItem(new WeakReference<>(like));
        }

        /**
         * Matches the listener by identity and removes the first reference that holds it.
         */
        private void removeListener(DownloadListener like) {
            WeakReference<DownloadListener> remove = null;
            if (listeners.getItems() != null) {
                for (WeakReference<DownloadListener> l : listeners.getItems()) {
                    if (l.get() == like) {
                        remove = l;
                        break;
                    }
                }
            }
            listeners.removeItem(remove);
        }

    }

    /**
     * Events for one download, delivered on the main thread; onError gets 0 for a cancel or the
     * manager's error code otherwise.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onError(int errorCode);

        void onComplete();
    }
}
