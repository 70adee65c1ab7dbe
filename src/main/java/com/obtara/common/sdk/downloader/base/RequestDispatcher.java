package com.obtara.common.sdk.downloader.base;

import android.util.Log;

import com.jess.arms.utils.CLog;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker thread that takes requests from the shared priority queue one at a time and runs each one
 * with a DownloadStarter.
 */
public class RequestDispatcher extends Thread {

    /**
     * The queue of download requests to service.
     */
    private final PriorityBlockingQueue<DownloadRequest> queue;

    private volatile boolean quitRequested = false;
    
    static AtomicInteger threadCounter = new AtomicInteger();
    
    private DownloadStarter task;
    
    private volatile DownloadRequest currentRequest;

    /**
     * Creates a new download dispatcher thread
     */
    public RequestDispatcher(PriorityBlockingQueue<DownloadRequest> queue) {
        // The counter is static so names stay unique across restarts: a second start2() names its
        // threads #3 and #4.
        setName("DownlaodWork #" + threadCounter.incrementAndGet());
        this.queue = queue;
        this.setPriority(Thread.MAX_PRIORITY);
    }
    
    /**
     * Reuses the current task while consecutive requests name the same class, and creates a new
     * instance when the class name changes. If instantiation fails, the stack trace is printed and
     * task is cleared.
     */
    private void ensureTask(Class<? extends DownloadStarter> targetClass) {
        try {
            if (task == null || !task.getClass().getName().equals(targetClass.getName())) {
                task = targetClass.newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            task = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            task = null;
        }
    }

    public DownloadRequest getCurrentRequest() {
        return currentRequest;
    }
    
    /**
     * Forces this dispatcher to quit immediately.  If any requests are still in the queue, they are not guaranteed to be
     * processed.
     */
    public void quit() {
        quitRequested = true;
        interrupt();
    }
    
    @Override
    public void run() {
        while (true) {
            DownloadRequest request;
            try {
                // Cleared before blocking, so the IMMEDIATE preemption in RequestQueue.add never
                // sees an idle dispatcher as busy.
                currentRequest = null;
                request = queue.take(); // 等待网络请求队列
                Log.i("downloader", this.getName() + " take request:" + request.getSequence() + " priorty=" + request.getPriority() 
                        + " queue.size=" + queue.size());
            } catch (InterruptedException e) {
                // Interrupts come from quit(). The loop ends only when quitRequested is set;
                // otherwise it goes back to waiting.
                Log.w("downloader", this.getName() + " InterruptedException!!");
                // We may have been interrupted because it was time to quit.
                if (quitRequested) {
                    return;
                }
                continue;
            }
            request.addMarker("download-queue-take");
            
            // 如果网络请求已被取消则忽略之
            if (request.isCanceled()) {
                // Finishing removes the cancelled request from the queue's current set without
                // running it.
                request.finish("network-discard-cancelled");
                continue;
            }

            // Made visible while the task runs, so that RequestQueue.add can see and cancel it.
            currentRequest = request;
            try {
                ensureTask(request.getTargetClass());
                if (task == null) {
                    request.finish("task-create-failed");
                    continue;
                }
                task.start(request);
                CLog.d("tortavio_downloader", this.getName() + " take request:" + request.getSequence() + " finished!"); 
                // Reached only when start() returns normally.
                request.finish("delete-done"); 
            } catch (DownloadError error) {
                CLog.e("tortavio_downloader", error.getMessage());
            }
        }
    }
}
