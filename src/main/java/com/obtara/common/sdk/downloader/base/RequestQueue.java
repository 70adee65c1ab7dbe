package com.obtara.common.sdk.downloader.base;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Priority queue served by DEFAULT_NETWORK_THREAD_POOL_SIZE (2) dispatcher threads, so at most two
 * downloads run at once. Also tracks the set of requests that have not finished.
 */
public class RequestQueue {
    
    /**
     * Number of network request dispatcher threads to start.
     */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 2;

    /**
     * The set of all requests currently being processed by this RequestQueue. A Request
     * will be in this set if it is waiting in any queue or currently being processed by
     * any dispatcher.
     */
    private final Set<DownloadRequest> currentRequests = new HashSet<>();
    
    /**
     * Sequence number generator
     */
    private AtomicInteger sequenceGenerator = new AtomicInteger();
    
    /**
     * The priority queue where requests are queued
     */
    private final PriorityBlockingQueue<DownloadRequest> queue = 
            new PriorityBlockingQueue<DownloadRequest>();
    
    private Object lock = new Object();
    
    /** The dispatchers used to download requests */
    private final RequestDispatcher[] dispatchers;

    /**
     * Read and written only while holding lock.
     */
    private boolean started;
    
    public RequestQueue() {
        dispatchers = new RequestDispatcher[DEFAULT_NETWORK_THREAD_POOL_SIZE];
    }
    
    private int nextSequence() {
        // Sequence numbers start at 1 and increase, which gives FIFO order among requests of equal
        // priority.
        return sequenceGenerator.incrementAndGet();
    }
    
    public DownloadRequest add(DownloadRequest request) {
        // 将本请求队列绑定到此请求
        request.setQueue(this);
        
        // 将此请求添加到 正在处理 的队列集合中
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        
        // 为此请求设置序列号
        request.setSequence(nextSequence());
        // The sequence is set before queue.add because PriorityBlockingQueue places an element
        // using compareTo when it is inserted.
        request.addMarker("add-to-queue");
        
        // 加入下载优先级队列
        queue.add(request);
        
        // An IMMEDIATE request makes room by cancelling at most one running request of another
        // priority and adding it again. The loop stops at the first match.
        if (request.getPriority() == DownloadRequest.Priority.IMMEDIATE) {
            // Cancel one running non-immediate request and add it to the queue again
            for (int i = 0; i < dispatchers.length; i++) {
                DownloadRequest workRequest = dispatchers[i].getCurrentRequest();
                if (workRequest != null && workRequest.getPriority() != DownloadRequest.Priority.IMMEDIATE) {
                    workRequest.cancel();
                    workRequest.setSequence(nextSequence());
                    add(workRequest);
                    break;
                }
            }
        }

        return request;
    }
    
    /**
     * Only flags requests. Queued ones are discarded, and removed from the set, when a dispatcher
     * takes them.
     */
    public void cancelAll() {
        synchronized (currentRequests) {
            for (DownloadRequest request : currentRequests) {
                if (!request.isCanceled()) {
                    request.cancel();
                }
            }
        }
    }
    
    void finish(DownloadRequest request) {
        // 从正在处理的队列中移除此请求
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }

    public boolean isStarted() {
        synchronized (lock) {
            return started;
        }
    }
    
    /**
     * Stops any running dispatchers first, so a restart never leaves extra threads taking from the
     * same queue. All the new dispatchers share that queue.
     */
    public void start2() {
        synchronized (lock) {
            stop(); // 确保所有的分发线程都已停止运行
            
            // 创建下载线程
            for (int i = 0; i < dispatchers.length; i++) {
                dispatchers[i] = new RequestDispatcher(queue);
                dispatchers[i].start();
            }
            
            this.started = true;
        }
    }
    
    /**
     * Stops the download dispatchers.
     */
    public void stop() {
        // Interrupts each dispatcher, and a thread waiting in take() exits. Queued requests remain
        // in the queue for the next start2().
        synchronized (lock) {
            for (int i = 0; i < dispatchers.length; i++) {
                if (dispatchers[i] != null) {
                    dispatchers[i].quit();
                }
            }
            
            this.started = false;
        }
    }
}
