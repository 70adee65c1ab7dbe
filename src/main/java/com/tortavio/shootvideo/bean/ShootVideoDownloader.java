/*
 * Starts downloads through the shared EffectDownloadManager and sends their progress to
 * ProgressListener callbacks on the UI thread. download reuses the DownloadTask already attached
 * to a request for the same URL, or enqueues a new one, and adds the caller's listener to it. The
 * task then fans each download event out to its listeners, which it holds only weakly. urls
 * records what this instance enqueued, so cancelAll can later cancel those requests.
 */
package com.tortavio.shootvideo.bean;

import androidx.annotation.NonNull;

import com.tortavio.shootvideo.EffectDownloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.utils.ContextUtils;
import com.obtara.common.sdk.utils.SafeList;
import com.obtara.common.sdk.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ShootVideoDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds each URL this instance enqueued; entries are added in download and are never removed,
     * so cancelAll also walks URLs whose downloads already ended.
     */
    private Set<String> urls = new HashSet();

    /**
     * Callbacks given to download; DownloadTask calls them on the main thread.
     */
    public interface ProgressListener {
        void onComplete();

        void onProgress(int i);

        void onError(int i);
    }

    /**
     * Download callback registered with EffectDownloadManager for one URL, shared by every caller
     * that asks for that URL while it is pending.
     */
    public static class DownloadTask implements DownloadListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak references, so a task does not keep a listener alive; references that have been
         * cleared are pruned while events are dispatched.
         */
        private SafeList<WeakReference<ProgressListener>> listeners = new SafeList<>();
        private String url;

        DownloadTask(String str) {
            this.url = str;
        }

        /**
         * No duplicate check: adding the same listener twice makes it receive each event twice.
         */
        public void addListener(ProgressListener progressListener) {
            if (PatchProxy.proxy(new Object[]{progressListener}, this, changeQuickRedirect, false, 3966, new Class[]{ProgressListener.class}, Void.TYPE).isSupported) {
                return;
            }
            this.listeners.add(new WeakReference<>(progressListener));
        }

        /**
         * Matches by identity and removes only the first reference whose target is this listener.
         */
        private void removeListener(ProgressListener progressListener) {
            if (PatchProxy.proxy(new Object[]{progressListener}, this, changeQuickRedirect, false, 3967, new Class[]{ProgressListener.class}, Void.TYPE).isSupported) {
                return;
            }
            WeakReference<ProgressListener> weakReference = null;
            if (this.listeners.getItems() != null) {
                Iterator<WeakReference<ProgressListener>> it = this.listeners.getItems().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    WeakReference<ProgressListener> next = it.next();
                    if (next.get() == progressListener) {
                        weakReference = next;
                        break;
                    }
                }
            }
            this.listeners.remove(weakReference);
        }

        @Override
        public void onProgress(final int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3964, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Events from a worker thread are posted to the UI thread and re-enter this method
            // there, so listeners always run on the main thread.
            if (!ContextUtils.isMainThread()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3972, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        DownloadTask.this.onProgress(i);
                    }
                });
                return;
            }
            // Walks from the end so that removing a cleared reference does not shift an entry that
            // has not been visited yet.
            for (int size = this.listeners.size() - 1; size >= 0; size--) {
                WeakReference<ProgressListener> weakReference = this.listeners.getItems().get(size);
                if (weakReference.get() != null) {
                    weakReference.get().onProgress(i);
                } else {
                    this.listeners.remove(weakReference);
                }
            }
        }

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3965, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (!ContextUtils.isMainThread()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3973, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        DownloadTask.this.onStart();
                    }
                });
                return;
            }
            for (int size = this.listeners.size() - 1; size >= 0; size--) {
                WeakReference<ProgressListener> weakReference = this.listeners.getItems().get(size);
                if (weakReference.get() != null) {
                    weakReference.get().onError(0);
                } else {
                    this.listeners.remove(weakReference);
                }
            }
        }

        /**
         * Left empty; the end of a download is handled in onSuccess and onError.
         */
        @Override
        public void onRequestFinished(DownloadRequest downloadRequest) {
        }

        @Override
        public void onError(final int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3963, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (!ContextUtils.isMainThread()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3971, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        DownloadTask.this.onError(i);
                    }
                });
                return;
            }
            // The request is dropped from the manager before any listener is told of the error.
            EffectDownloadManager.getInstance().removeRequest(this.url);
            for (int size = this.listeners.size() - 1; size >= 0; size--) {
                WeakReference<ProgressListener> weakReference = this.listeners.getItems().get(size);
                if (weakReference.get() != null) {
                    weakReference.get().onError(i);
                } else {
                    this.listeners.remove(weakReference);
                }
            }
        }

        @Override
        public void onSuccess(final Object obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3962, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!ContextUtils.isMainThread()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3970, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        DownloadTask.this.onSuccess(obj);
                    }
                });
                return;
            }
            // Same as onError: the request is removed from the manager first, then each live
            // listener gets onComplete, and the result object is not passed on.
            EffectDownloadManager.getInstance().removeRequest(this.url);
            for (int size = this.listeners.size() - 1; size >= 0; size--) {
                WeakReference<ProgressListener> weakReference = this.listeners.getItems().get(size);
                if (weakReference.get() != null) {
                    weakReference.get().onComplete();
                } else {
                    this.listeners.remove(weakReference);
                }
            }
        }
    }

    /**
     * If EffectDownloadManager.deleteFolder(str) returns true, the listener is told at once that
     * it is complete and nothing is enqueued. Otherwise the listener joins the task for this URL.
     */
    public void download(@NonNull String str, ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{str, progressListener}, this, changeQuickRedirect, false, 3959, new Class[]{String.class, ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (EffectDownloadManager.getInstance().deleteFolder(str)) {
            progressListener.onComplete();
            return;
        }
        DownloadTask downloadTask = null;
        if (EffectDownloadManager.getInstance().isRequested(str)) {
            DownloadRequest request = EffectDownloadManager.getInstance().getRequest(str);
            if (request != null) {
                // The cast holds for requests enqueued by this class, whose listener is always a
                // DownloadTask; it could be null if the request was found without one.
                downloadTask = (DownloadTask) request.getListener();
            }
        }
        // A new task is created when the URL is not requested or its request could not be found,
        // and only then is the URL added to urls.
        if (downloadTask == null) {
            downloadTask = new DownloadTask(str);
            EffectDownloadManager.getInstance().enqueue(str, downloadTask);
            this.urls.add(str);
        }
        downloadTask.addListener(progressListener);
    }

    /**
     * Cancels the requests that are still found for the recorded URLs; the set itself is kept, so
     * a second call tries the same URLs again.
     */
    public void cancelAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (String str : this.urls) {
            DownloadRequest request = EffectDownloadManager.getInstance().getRequest(str);
            if (request != null) {
                request.cancel();
            }
        }
    }

    /**
     * Does nothing when no request is found for this URL; the download itself keeps running even
     * if its last listener is removed.
     */
    public void removeListener(String str, ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{str, progressListener}, this, changeQuickRedirect, false, 3960, new Class[]{String.class, ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadRequest request = EffectDownloadManager.getInstance().getRequest(str);
        if (request != null) {
            DownloadTask downloadTask = (DownloadTask) request.getListener();
            if (downloadTask != null) {
                downloadTask.removeListener(progressListener);
            }
        }
    }
}
