/*
 * Feeds download requests to two DownloadWorker threads through one shared PriorityBlockingQueue,
 * and keeps every added but unfinished request in a set so cancelAll can mark them all. add
 * numbers each request. For an IMMEDIATE request it also cancels and re-adds a lower-priority
 * request that a worker is running. The IMMEDIATE path reads the worker array, so start must have
 * run first; start and stop are guarded by stateLock.
 */
package com.obtara.module.play.mvp.playsing.downloader.base;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    private AtomicInteger sequenceGenerator = new AtomicInteger();
    /**
     * Guarded by its own monitor. Requests leave the set through finish, which
     * DownloadRequest.finish calls.
     */
    private final Set<DownloadRequest> currentRequests = new HashSet<>();
    private final PriorityBlockingQueue<DownloadRequest> queue = new PriorityBlockingQueue<>();
    private final DownloadWorker[] dispatchers = new DownloadWorker[2];
    private Object stateLock = new Object();
    private boolean running;

    /**
     * The first sequence is 1 and each later one is larger, which orders equal-priority requests
     * first in, first out.
     */
    private int nextSequence() {
        return this.sequenceGenerator.incrementAndGet();
    }

    public DownloadRequest add(DownloadRequest request) {
        request.setQueue(this);

        synchronized (this.currentRequests) {
            this.currentRequests.add(request);
        }

        request.setSequence(nextSequence());
        request.addMarker("add-to-queue");

        queue.add(request);

        //优先级最高
        if (request.getPriority() == DownloadRequest.Priority.IMMEDIATE) {
            for (int i = 0; i < dispatchers.length; i++) {
                //取消正在进行的下载任务
                DownloadWorker worker = dispatchers[i];
                DownloadRequest task = worker.getCurrentRequest();
                // Only the first worker running a non-IMMEDIATE request is preempted; the method
                // returns after re-adding that one request.
                if (task != null && task.getPriority() != DownloadRequest.Priority.IMMEDIATE) {
                    task.cancel();
                    task.setSequence(nextSequence());
                    add(task);
                    return request;
                }
            }
        }
        return request;
    }

    public void cancelAll() {
        synchronized (currentRequests) {
            for (DownloadRequest request : currentRequests) {
                if (!request.isCanceled()) {
                    request.cancel();
                }
            }
        }
    }

    public void finish(DownloadRequest request) {
        synchronized (this.currentRequests) {
            this.currentRequests.remove(request);
        }
    }

    public boolean isRunning() {
        synchronized (stateLock){
            return running;
        }
    }

    /**
     * Quits any existing workers first, so calling start again replaces the two threads instead of
     * adding more.
     */
    public void start() {
        synchronized (stateLock){
            stop();
            for (int i = 0; i < dispatchers.length; i++) {
                DownloadWorker networkDispatcher = new DownloadWorker(queue);
                dispatchers[i] = networkDispatcher;
                networkDispatcher.start();
            }
            running = true;
        }
    }

    /**
     * quit only sets a flag and interrupts each worker, so a worker in the middle of a download
     * stops the next time it waits on the queue.
     */
    public void stop() {
        synchronized (stateLock){
            for (int i = 0; i < dispatchers.length; i++) {
                if (dispatchers[i] != null) {
                    dispatchers[i].quit();
                }
            }
            running = false;
        }
    }
}
