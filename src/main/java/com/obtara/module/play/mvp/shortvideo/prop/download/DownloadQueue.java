/*
 * Starts effect downloads through the shared EffectDownloadManager and passes each download's
 * events to every listener waiting on the same URL. enqueue either reuses the ListenerDispatcher
 * already attached to an in-progress request for that URL, or creates one, starts the download and
 * records the URL in keys; it then attaches the listener. Dispatcher callbacks move to the main
 * thread before touching listeners. Listeners are held weakly, so one that has been
 * garbage-collected is dropped at the next event. cancelAll cancels whatever request the manager
 * still holds for each recorded URL.
 */
package com.obtara.module.play.mvp.shortvideo.prop.download;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.MainHandler;
import com.obtara.common.sdk.utils.SafeList;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.effect.EffectDownloadManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class DownloadQueue {
    /**
     * URLs this queue has started downloads for. Entries are only ever added, so cancelAll also
     * visits URLs whose downloads already ended and skips those the manager returns no request
     * for.
     */
    private Set<String> keys = new HashSet<>();

    public void enqueue(@NonNull String effectUrl, DownloadListener listener){
        // A true result from deleteCache counts as already available. The listener gets onSuccess
        // at once on the caller's thread, and no download is started and no key is recorded.
        if (EffectDownloadManager.getInstance().deleteCache(effectUrl)) {
            listener.onSuccess();
            return;
        }

        DownloadRequest request = null;

        ListenerDispatcher callback = null;

        // When the URL is already downloading, the dispatcher on its request is reused so one
        // transfer serves all listeners. The cast requires that callback to be a
        // ListenerDispatcher, as registered below. If the request or its callback is missing, a
        // new download is started instead.
        if (EffectDownloadManager.getInstance().isDownloading(effectUrl)) {
            request = EffectDownloadManager.getInstance().getRequest(effectUrl);
            if (request != null) {
                callback = (ListenerDispatcher) request.getCallback();
            }
        }

        if (callback == null) {
            callback = new ListenerDispatcher(effectUrl);
            EffectDownloadManager.getInstance().download(effectUrl, callback);

            DownloadQueue.this.keys.add(effectUrl);
        }

        callback.addListener(listener);
    }

    /**
     * This only joins a download already registered with the manager. If there is no request or no
     * callback, the listener is not stored and nothing starts.
     */
    public void addListener(String effectUrl, DownloadListener listener){
        DownloadRequest request = EffectDownloadManager.getInstance().getRequest(effectUrl);
        if (request != null) {
            ListenerDispatcher callback = (ListenerDispatcher) request.getCallback();
            if (callback != null) {
                callback.addListener(listener);
            }
        }
    }

    public void cancelAll(){
        for (String effectUrl : keys) {
            DownloadRequest request = EffectDownloadManager.getInstance().getRequest(effectUrl);
            if (request != null) {
                request.cancel();
            }
        }
    }

    public interface DownloadListener{

        void onProgress(int progress);

        void onSuccess();

        void onFailure(int status);

    }

    /**
     * There is one dispatcher per downloading URL. Its key is that URL and is used to remove the
     * manager's request when the download fails or succeeds.
     */
    public static class ListenerDispatcher implements DownloadCallback{

        private SafeList<WeakReference<DownloadListener>> listeners = new SafeList<>();

        private String key;

        ListenerDispatcher(String key) {
            this.key = key;
        }

        @Override
        public void onDownloadCancel() {
            // Off the main thread, the same callback is posted to MainHandler and this call
            // returns, so listener methods run on the main thread.
            if (!ThreadUtils.isMainThread()) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadCancel();
                    }
                });
                return;
            }
            // Walking from the end lets cleared references be removed without shifting entries not
            // yet visited: with three entries and index 2 cleared, removing it leaves indices 1
            // and 0 where they were. Cancellation reaches listeners as onFailure(0) and, unlike
            // failure and success, leaves the request in the manager.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> weakReference = listeners.getItems().get(i);
                if (weakReference.get() != null) {
                    weakReference.get().onFailure(0);
                } else {
                    listeners.remove(weakReference);
                }
            }
        }

        @Override
        public void onErrorResponse(final int sequence) {
            if (!ThreadUtils.isMainThread()) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onErrorResponse(sequence);
                    }
                });
                return;
            }
            // The request for this key is removed before listeners are notified.
            EffectDownloadManager.getInstance().removeRequest(key);

            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> weakReference = listeners.getItems().get(i);
                if (weakReference.get() != null) {
                    weakReference.get().onFailure(sequence);
                } else {
                    listeners.remove(weakReference);
                }
            }
        }

        @Override
        public void onSuccessResponse(final Object result) {
            if (!ThreadUtils.isMainThread()) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccessResponse(result);
                    }
                });
                return;
            }

            EffectDownloadManager.getInstance().removeRequest(key);

            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> weakReference = listeners.getItems().get(i);
                if (weakReference.get() != null) {
                    weakReference.get().onSuccess();
                } else {
                    listeners.remove(weakReference);
                }
            }
        }

        @Override
        public void onRequestAdded(DownloadRequest request) {

        }

        /**
         * Only a weak reference is stored, so the caller must hold the listener elsewhere or it
         * may be collected and stop receiving events.
         */
        public void addListener(DownloadListener listener){
            listeners.add(new WeakReference<>(listener));
        }
        /**
         * Matches by identity on the first entry whose referent is this listener. If nothing
         * matches, null is passed to remove.
         */
        private void removeListener(DownloadListener listener){
            WeakReference<DownloadListener> weakReference = null;
            if (listeners.getItems() != null) {
                for (WeakReference<DownloadListener> downloadListenerWeakReference : listeners.getItems()) {
                    if (downloadListenerWeakReference.get() == listener) {
                        weakReference = downloadListenerWeakReference;
                        break;
                    }
                }
            }

            listeners.remove(weakReference);
        }

        @Override
        public void onDownloadProgress(final int progress) {
            if (!ThreadUtils.isMainThread()) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadProgress(progress);
                    }
                });
                return;
            }
            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadListener> weakReference = listeners.getItems().get(i);
                if (weakReference.get() != null) {
                    weakReference.get().onProgress(progress);
                } else {
                    listeners.remove(weakReference);
                }
            }
        }
    }


}
