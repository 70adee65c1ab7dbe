/*
 * Runs downloads through one priority queue served by two DownloadWorker threads. add registers a
 * request in the set of live requests, stamps it with a rising sequence number and queues it.
 * finish drops a request from that set, and cancelAll cancels whatever is still in it. Workers are
 * created only by start, and stop asks each one to quit. Two monitors are used: lock guards the
 * workers and the running flag, while currentRequests guards itself.
 */
package com.obtara.module.play.mvp.playsing.downloader.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadQueue {

    /**
     * When a redirect is installed here and reports a call as supported, each method returns the
     * redirect's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at zero, so the first sequence handed out is 1.
     */
    private AtomicInteger sequenceCounter = new AtomicInteger();

    private final PriorityBlockingQueue<DownloadRequest> queue = new PriorityBlockingQueue();
    /**
     * Holds requests that were added and not yet passed to finish; every access synchronizes on
     * the set itself.
     */
    private final Set<DownloadRequest> currentRequests = new HashSet();

    private boolean running;
    private Object lock = new Object();
    /**
     * Has two slots, which stay null until start fills them.
     */
    private final DownloadWorker[] dispatchers = new DownloadWorker[2];

    /**
     * Gets a sequence number.
     */
    private int nextSequence() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21290, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }

        // incrementAndGet keeps numbers unique across threads without taking a lock.
        return this.sequenceCounter.incrementAndGet();
    }

    public DownloadRequest add(DownloadRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 21288, new Class[]{DownloadRequest.class}, DownloadRequest.class);
        if (result.isSupported) {
            return (DownloadRequest) result.result;
        }

        request.setRequestQueue(this);
        synchronized(this.currentRequests) {
            this.currentRequests.add(request);
        }

        request.setSequence(this.nextSequence());
        request.addMarker("add-to-queue");
        this.queue.add(request);
        // An IMMEDIATE request preempts at most one worker. The first worker running a
        // non-IMMEDIATE request has that request cancelled, renumbered and queued again through a
        // recursive add, and the break stops the scan there. The re-added request is not
        // IMMEDIATE, so the recursion does not preempt again.
        if (request.getPriority() == DownloadRequest.Priority.IMMEDIATE) {
            for (int i = 0; i < this.dispatchers.length; i++) {
                DownloadWorker dispatcher = this.dispatchers[i];
                DownloadRequest currentRequest = dispatcher.getCurrentRequest();
                if (currentRequest != null && currentRequest.getPriority() != DownloadRequest.Priority.IMMEDIATE) {
                    currentRequest.cancel();
                    currentRequest.setSequence(this.nextSequence());
                    this.add(currentRequest);
                    break;
                }
            }
        }

        return request;
    }

    public boolean isRunning() {
        synchronized(this.lock) {
            return this.running;
        }
    }

    public void start() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21286, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }

        synchronized(this.lock) {
            // Calling stop first quits workers left from an earlier start, so a second start
            // replaces them instead of adding more. The lock is reentrant, so stop can take it
            // again here.
            stop();
            for (int i = 0; i < this.dispatchers.length; ++i) {
                this.dispatchers[i] = new DownloadWorker(this.queue);
                this.dispatchers[i].start();
            }

            this.running = true;
        }
    }

    public void stop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21287, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }

        synchronized(this.lock) {
            for (int i = 0; i < this.dispatchers.length; ++i) {
                // Slots are still null if start has never run.
                if (this.dispatchers[i] != null) {
                    this.dispatchers[i].quit();
                }
            }
            this.running = false;
        }
    }

    public void finish(DownloadRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 21289, new Class[]{DownloadRequest.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }

        synchronized(this.currentRequests) {
            this.currentRequests.remove(request);
        }
    }

    public void cancelAll() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21291, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }

        synchronized(this.currentRequests) {
            for (DownloadRequest request : this.currentRequests) {
                // Requests that are already cancelled are skipped.
                if (!request.isCanceled()) {
                    request.cancel();
                }
            }
        }
    }
}
