/*
 * Starts effect downloads by URL through the EffectAssetManager singleton and passes each
 * download's events to listeners that are held only weakly. download takes one of three paths: it
 * reports onCancelled at once when deleteFolder returns true, it attaches to the DownloadTask of a
 * request already running, or it creates a new task, hands it to startDownload as the callback and
 * records the URL for cancelAll. DownloadTask receives the downloader's callbacks and notifies its
 * live listeners from the main thread.
 */
package com.obtara.module.play.mvp.shortvideo.prop.download;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.SafeList;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.effect.asset.EffectAssetManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class DownloadTaskManager {

    /**
     * URLs this manager started downloads for. cancelAll walks them, and a URL whose request has
     * already been removed yields null and is skipped.
     */
    private Set<String> pendingUrls = new HashSet<>();

    public void cancelAll() {

        for (String url : pendingUrls) {
            DownloadRequest request = EffectAssetManager.getInstance().getRequest(url);

            if (request != null) {
                request.cancel();
            }
        }
    }

    public void download(@NonNull String url, DownloadListener listener) {

        // When deleteFolder reports true for the url, no download starts and the listener hears
        // onCancelled right away, on the calling thread.
        if (EffectAssetManager.getInstance().deleteFolder(url)) {
            listener.onCancelled();
            return;
        }

        DownloadTask task = null;
        // A url with a request already running reuses that request's DownloadTask, so two calls
        // for the same url share one download and both listeners are notified. The cast requires
        // the request's callback to be a DownloadTask.
        if (EffectAssetManager.getInstance().hasRequest(url)) {
            DownloadRequest request = EffectAssetManager.getInstance().getRequest(url);
            if (request != null) {
                task = (DownloadTask) request.getCallback();
            }
        }

        if (task == null) {
            task = new DownloadTask(url);
            EffectAssetManager.getInstance().startDownload(url, task);
            pendingUrls.add(url);
        }

        // Passing the same listener twice stores it twice, so it is notified twice for each event.
        task.addListener(listener);
    }

    /**
     * Does nothing once the url's request is gone, which happens after a success or error
     * response.
     */
    public void removeListener(String url, DownloadListener listener) {
        DownloadRequest request = EffectAssetManager.getInstance().getRequest(url);
        if (request != null) {
            DownloadTask task = (DownloadTask) request.getCallback();
            if (task != null) {
                task.removeListener(listener);
            }
        }
    }

    private static class DownloadTask implements DownloadCallback {

        /**
         * Weak references let a listener be garbage-collected while its download runs. A cleared
         * reference is pruned the next time an event is dispatched.
         */
        private SafeList<WeakReference<DownloadListener>> listeners = new SafeList<>();
        private String url;

        DownloadTask(String url) {
            this.url = url;
        }

        private void removeListener(DownloadListener listener) {
            WeakReference<DownloadListener> ref = null;

            if (listeners.getItems() != null) {
                for (WeakReference<DownloadListener> it : listeners.getItems()) {
                    // Matches by identity, and only the first match is removed.
                    if (it.get() == listener) {
                        ref = it;
                        break;
                    }
                }
            }

            listeners.remove(ref);
        }

        @Override
        public void onDownloadCancel() {
            // When called off the main thread, this re-posts itself to the UI thread and returns.
            // Listeners then see the cancel on the main thread as onError with code 0.
            if (!ActivityUtils.isOnMainThread()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadCancel();
                    }
                });
                return;
            }

            // Walking backwards lets a cleared reference be removed mid-loop without shifting
            // entries not yet visited. With three entries and index 2 cleared, removing it leaves
            // indices 1 and 0 unchanged.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> ref = listeners.getItems().get(i);
                if (ref.get() != null) {
                    ref.get().onError(0);
                } else {
                    listeners.remove(ref);
                }
            }
        }

        @Override
        public void onDownloadProgress(int progress) {
            if (!ActivityUtils.isOnMainThread()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(progress);
                    }
                });
                return;
            }

            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> ref = listeners.getItems().get(i);
                if (ref.get() != null) {
                    ref.get().onProgress(progress);
                } else {
                    listeners.remove(ref);
                }
            }
        }

        @Override
        public void onRequestAdded(DownloadRequest request) {
        }

        public void addListener(DownloadListener downloadListener) {
            listeners.add(new WeakReference<>(downloadListener));
        }

        @Override
        public void onSuccessResponse(final Object data) {
            if (!ActivityUtils.isOnMainThread()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onData(data);
                    }
                });
                return;
            }

            // Removing the request before notifying means a later download for this url finds no
            // request and starts a new task instead of attaching to this finished one.
            EffectAssetManager.getInstance().removeRequest(url);

            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> ref = listeners.getItems().get(i);
                if (ref.get() != null) {
                    ref.get().onCancelled();
                } else {
                    listeners.remove(ref);
                }
            }
        }

        @Override
        public void onErrorResponse(final int errCode) {
            if (!ActivityUtils.isOnMainThread()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onErrorResponse(errCode);
                    }
                });
                return;
            }

            // Same removal as on success, then each live listener gets the error code.
            EffectAssetManager.getInstance().removeRequest(url);

            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> ref = listeners.getItems().get(i);
                if (ref.get() != null) {
                    ref.get().onError(errCode);
                } else {
                    listeners.remove(ref);
                }
            }

        }
    }

    /**
     * Implemented by callers of download. DownloadTask holds each listener only weakly, so the
     * caller must keep its own reference for events to arrive.
     */
    public interface DownloadListener {

        void onProgress(int value);

        void onError(int error);

        void onCancelled();
    }


}
