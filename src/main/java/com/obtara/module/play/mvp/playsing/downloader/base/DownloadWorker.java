/*
 * Runs as a thread that keeps taking the highest-ranked DownloadRequest from a queue shared with
 * the other workers and passes it to a DownloadStarter of the class the request names. It exposes
 * the running request through currentRequest so RequestQueue can preempt it. Every request it
 * takes is finished, whether it was cancelled, its downloader could not be created, it succeeded,
 * or it threw DownloadError. The loop ends only when quit has set quitting and interrupted the
 * thread.
 */
package com.obtara.module.play.mvp.playsing.downloader.base;

import android.util.Log;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.downloader.base.DownloadError;
import com.obtara.common.sdk.downloader.base.DownloadStarter;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadWorker extends Thread {
    /**
     * Shared by all workers, so thread names keep counting across restarts: after start runs
     * twice, the names go from #1 to #4.
     */
    static AtomicInteger threadCounter = new AtomicInteger();

    private volatile boolean quitting = false;

    private volatile DownloadRequest currentRequest;

    private final PriorityBlockingQueue<DownloadRequest> queue;

    /**
     * Cached between requests by instantiateDownloader and touched only by this thread.
     */
    private DownloadStarter downloader;

    public DownloadWorker(PriorityBlockingQueue<DownloadRequest> queue) {
        setName("DownlaodWork #" + threadCounter.incrementAndGet());
        this.queue = queue;
        setPriority(Thread.MAX_PRIORITY);
    }

    private void instantiateDownloader(Class<? extends DownloadStarter> downloaderClass) {
        try {
            // The downloader is reused while consecutive requests name the same class. If creating
            // a new one fails, the downloader is left null.
            if (downloader == null || !downloader.getClass().getName().equals(downloaderClass.getName())) {
                downloader = downloaderClass.newInstance();
            }
        } catch (InstantiationException e) {
            downloader = null;
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            downloader = null;
            e.printStackTrace();
        }
    }

    public DownloadRequest getCurrentRequest(){
        return currentRequest;
    }

    /**
     * The flag is set before the interrupt so that the InterruptedException thrown from take sees
     * it and run returns instead of looping again.
     */
    public void quit() {
        quitting = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            DownloadRequest request;

            try {
                // Cleared while waiting, so an idle worker offers no request to be preempted.
                currentRequest = null;
                request = queue.take();
                Log.i("downloader",getName()+" take request:"+request.getSequence()+" priorty="+request.getPriority()+" queue.size="+queue.size());
            } catch (InterruptedException e) {
                Log.w("downloader",getName()+" InterruptedException!!");
                if (quitting) {
                    return;
                }
                continue;
            }
            request.addMarker("download-queue-take");
            // A request cancelled while it was still queued is finished without being downloaded.
            if (request.isCanceled()) {
                request.finish("network-discard-cancelled");
            } else {
                currentRequest = request;
                try {
                    instantiateDownloader(request.getDownloaderClass());
                    if (downloader == null) {
                        request.finish("downloader-create-failed");
                        continue;
                    }
                    // Blocks this thread until the download returns or throws DownloadError; the
                    // request is finished in both cases.
                    downloader.start(request);
                    CLog.d("tortavio_downloader",getName()+" take request:"+request.getSequence()+" finished!");
                    request.finish("delete-done");
                } catch (DownloadError error) {
                    CLog.e("tortavio_downloader",error.getMessage());
                    request.finish("download-error");
                }
            }
        }
    }
}
