/*
 * Priority queue of Task2 backed by a PriorityBlockingQueue and drained by a fixed number of
 * TaskWorker threads created in start(). Tasks are ordered by Task2.compareTo, so the head is the
 * highest priority and, within a priority, the lowest id. add() queues tasks only between start()
 * and stop(). A priority 3 task can cancel one running lower-priority task.
 */
package com.obtara.common.sdk.downloader.taskqueue;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.downloader.taskqueue.test.TaskTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class PriorityTaskQueue implements TaskQueue {

    private final PriorityBlockingQueue<Task2> queue;
    private final TaskWorker[] workers;
    private boolean running;

    public PriorityTaskQueue(int i) {
        queue = new PriorityBlockingQueue<>();
        workers = new TaskWorker[i];
    }

    @Override
    public void add(Task2 req) {
        // Before start() or after stop(), the task is not queued and no error is raised.
        if (running) {
            //优先插队
            if (req.getPriority() == 3) {
                // Workers are scanned in order. The first idle worker ends the scan with nothing
                // cancelled. Otherwise the first worker on a task below priority 3 has that task
                // cancelled. If every worker runs a priority 3 task, nothing is cancelled.
                for (int i = 0; i < workers.length; i++) {
                    Task2 task = workers[i].getCurrentTask();
                    if (task == null) {
                        break;
                    } else if (task.getPriority() != 3) {
                        task.cancel();
                        break;
                    }
                }
            }
            req.markStage("add-to-queue");
            queue.add(req);
            if (TaskTest.enabled) {
                CLog.d("queue-profile", "\n queue profile:");
                List<Task2> list = new ArrayList<>();
                list.addAll(queue);
                for (int i = 0; i < list.size(); i++) {
                    Task2 task = list.get(i);
                    CLog.d("queue-profile", task.getId2() + "-" + TaskTest.priorityNames[task.getPriority()] + "-" + TaskTest.stateNames[task.getState()]);
                }
            }
        }
    }

    public void stop() {
        for (int i = 0; i < workers.length; i++) {
            if (workers[i] != null)
                workers[i].shutdown();
        }
        // Resetting the shared counter makes the next set of workers number their names from 1
        // again.
        TaskWorker.counter.set(0);
        running = false;
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    public void start() {
        // Calling stop() first shuts down any earlier workers, so a second start() replaces them
        // instead of adding more threads.
        stop();
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new TaskWorker(this);
            workers[i].start();
        }
        running = true;
    }

    @Override
    public Task2 take() throws InterruptedException {
        return queue.take();
    }
}
