/*
 * Owns a single task queue and an idle flag. startQueue starts the queue and clears the flag while
 * holding the queue's lock, and isIdle reads that flag.
 */
package com.obtara.common.sdk.downloader.taskqueue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TaskQueue queue = new PriorityTaskQueue(1);
    /**
     * Volatile, so isIdle sees startQueue's write without taking the lock.
     */
    private volatile boolean idle = true;

    TaskScheduler() {
    }

    /**
     * Every type, 1 and 2 included, gets the same queue.
     */
    TaskQueue selectQueue(int type) {
        if (type != 1 && type != 2) {
            return this.queue;
        }
        return this.queue;
    }

    void startQueue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (this.queue) {
            this.queue.start();
            this.idle = false;
        }
    }

    boolean isIdle() {
        return this.idle;
    }
}
