/*
 * Runs as a worker thread that repeatedly takes the highest-priority DownloadRequest from a queue
 * shared with other workers, processes it and marks it finished. Each request is skipped if
 * already cancelled; otherwise a Downloadable for its target class is obtained and its process
 * method runs, and the request is finished with a marker naming the outcome. currentRequest
 * exposes the request in progress to other threads. stopWorker ends the loop by setting quit and
 * interrupting the blocked take.
 */
package com.obtara.common.sdk.downloader.base;

import android.util.Log;

import com.jess.arms.utils.CLog;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadWorker extends Thread {
    /**
     * Shared by all workers, so each thread name gets a distinct number starting at 1.
     */
    static AtomicInteger threadCounter = new AtomicInteger();
    private final PriorityBlockingQueue<DownloadRequest> queue;
    /**
     * Kept across loop iterations so createJob can reuse one instance for consecutive requests.
     */
    private Downloadable job;

    private volatile boolean quit = false;
    /**
     * Volatile so getCurrentRequest from other threads sees updates; it is null while the thread
     * waits on the queue.
     */
    private volatile DownloadRequest currentRequest;
    public DownloadWorker(PriorityBlockingQueue<DownloadRequest> queue) {

        setName("DownlaodWork #" + threadCounter.incrementAndGet());
        this.queue = queue;
        this.setPriority(MAX_PRIORITY);
    }

    public DownloadRequest getCurrentRequest() {
        return currentRequest;
    }

    /**
     * quit is set before interrupt so the InterruptedException handler in run already sees it and
     * returns.
     */
    public void stopWorker() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {

        while (true) {
            DownloadRequest request;
            try {
                currentRequest = null;
                request = queue.take();
                Log.i("downloader", getName() + " take request:" + request.getSequence() + " priorty=" + request.getPriority()
                        + " queue.size=" + queue.size());

            } catch (InterruptedException e) {
                Log.w("downloader", getName() + " InterruptedException!!");
                // An interrupt without quit set is ignored and the worker goes back to waiting.
                if (quit) {
                    return;
                }
                continue;
            }

            request.addMarker("download-queue-take");
            // Cancelled requests are finished here without creating or running a job.
            if (request.isCanceled()) {
                request.finish("network-discard-cancelled");
                continue;
            }

            currentRequest = request;

            try {
                createJob(request.getTargetClass());
                // createJob leaves job null when the task class cannot be instantiated.
                if (job == null) {
                    request.finish("job-create-failed");
                    continue;
                }
                job.process(request);

                CLog.d("tortavio_downloader", getName() + " take request:" + request.getSequence() + " finished!");
                // Reached only when process returns normally; a DownloadError skips this and
                // finishes with the error marker instead.
                request.finish("delete-done");
            } catch (DownloadError e) {
                CLog.e("tortavio_downloader", e.getMessage());
                request.finish("download-error");
            }
        }
    }

    /**
     * Reuses the job while consecutive requests share a task class, and creates a new instance
     * only when the class name changes. If creation throws, the job is left null.
     */
    private void createJob(Class<? extends Downloadable> taskClass) {

        /** 检查job是否已经创建  */
        try {
            // Two requests of the same class share one instance, while a request of another class
            // replaces the job with a new instance.
            if (job == null || !job.getClass().getName().equals(taskClass.getName())) {
                job = taskClass.newInstance();
            }
        } catch (InstantiationException e) {
            job = null;
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            job = null;
            e.printStackTrace();
        }
    }

}
