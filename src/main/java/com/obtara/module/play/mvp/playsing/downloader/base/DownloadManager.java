/*
 * Process-wide entry point over one RequestQueue. Each getInstance call starts the queue's worker
 * threads if they are not running, and add and cancelAll pass straight to that queue.
 */
package com.obtara.module.play.mvp.playsing.downloader.base;

public class DownloadManager {
    private static DownloadManager INSTANCE = new DownloadManager();

    private RequestQueue queue = new RequestQueue();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (!INSTANCE.queue.isRunning()) {
            INSTANCE.queue.start();
        }
        return INSTANCE;
    }

    public void cancelAll() {
        queue.cancelAll();
    }

    public void add(DownloadRequest request) {
        queue.add(request);
    }
}
