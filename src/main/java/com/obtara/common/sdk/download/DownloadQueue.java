/*
 * Holds one process-wide RequestQueue and starts it lazily. Each getInstance call checks under a
 * shared lock whether the queue has started and starts it if not, so callers should get the queue
 * through getInstance before calling enqueue. enqueue adds requests under the same lock.
 */
package com.obtara.common.sdk.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestQueue;

public class DownloadQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads; only its scheduler is started later, in getInstance.
     */
    private static DownloadQueue instance = new DownloadQueue();
    /**
     * Shared by getInstance and enqueue, so starting the queue and adding a request never run at
     * the same time.
     */
    private static Object lock = new Object();
    private RequestQueue scheduler = new RequestQueue();

    private DownloadQueue() {
    }

    public static DownloadQueue getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9456, new Class[0], DownloadQueue.class);
        if (result.isSupported) {
            return (DownloadQueue) result.result;
        }
        synchronized (lock) {
            RequestQueue scheduler = instance.scheduler;
            if (!scheduler.isStarted()) {
                scheduler.start2();
            }
        }
        return instance;
    }

    public void enqueue(DownloadRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 9459, new Class[]{DownloadRequest.class}, void.class).isSupported) {
            return;
        }
        synchronized (lock) {
            this.scheduler.add(request);
        }
    }
}
