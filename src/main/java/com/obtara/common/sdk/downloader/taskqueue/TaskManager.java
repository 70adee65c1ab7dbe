/*
 * Holds the single priority queue, served by one worker, that every task state maps to. It also
 * keeps the flag submit() checks to start that queue once.
 */
package com.obtara.common.sdk.downloader.taskqueue;

public class TaskManager {

    private TaskQueue queue;
    private volatile boolean running;

    TaskManager() {
        queue = new PriorityTaskQueue(1);
        running = true;
    }

    TaskQueue queueFor(int state) {
        switch (state) {
            case 1:
            case 2:
            default:
                return queue;
        }
    }

    void start() {
        synchronized (queue) {
            queue.start();
            running = false;
        }
    }

    boolean isRunning() {
        return running;
    }




}
