/*
 * Worker thread that takes Task2 objects from a TaskQueue and runs each job in turn at background
 * priority. Before each run it schedules a timeout message on the dispatcher thread's looper; if
 * the timeout fires first, the task is cancelled and finished there. A TaskError can ask the
 * task's error handler for a retry, which reruns the same task without taking a new one, up to a
 * counter limit of 5. shutdown() sets the stop flag and interrupts a blocked take so the loop can
 * exit.
 */
package com.obtara.common.sdk.downloader.taskqueue;

import android.os.Handler;
import android.os.Message;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.StringUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @title 任务运行代表
 *
 */
public class TaskWorker extends Thread implements Handler.Callback {

    private volatile boolean stopped = false;
    private final TaskQueue queue;

    private Handler handler;
    private volatile Task2 current;
    private Object lock = new Object();
    /**
     * Shared by all workers to number their names; PriorityTaskQueue.stop() resets it.
     */
    static AtomicInteger counter = new AtomicInteger();

    public TaskWorker(TaskQueue queue) {
        super("TaskWorker");
        setName("TaskWorker #" + counter.incrementAndGet());
        this.queue = queue;
    }

    private void cancelTimeout() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public Task2 getCurrentTask() {
        return current;
    }

    public void shutdown() {
        cancelTimeout();
        stopped = true;
        interrupt();
        // With the handler cleared, scheduleTimeout and cancelTimeout do nothing afterwards.
        handler = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Holding the lock keeps the loop's reset of current from interleaving with the
                // null check and the cancel.
                synchronized (lock) {
                    if (current != null) {
                        current.cancel();
                        current.finishStage(current.getId2() + "-timeout");
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void run() {
        // Timeout messages are handled on the dispatcher's thread, not on this one, so they can
        // fire while this thread is inside execute().
        if (handler == null)
            handler = new Handler(TaskDispatcher.getInstance().getThread().getLooper(), this);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        int retry = 0;
        boolean shouldRetry = false;
        while (true) {
            if (!shouldRetry) {
                Task2 current = null;
                synchronized (lock) {
                    this.current = null;
                }
                try {
                    current  = queue.take();
                    CLog.i("TaskWorker", getName() + " take request:" + current.getId2() + " priorty=" + current.getPriority() + " queue.size=" + queue.size());
                } catch (InterruptedException e) {
                    CLog.w("TaskWorker", getName() + " InterruptedException!!");
                    // An interrupt ends the loop only after shutdown(); otherwise the worker goes
                    // back to waiting.
                    if (stopped) {
                        break;
                    }
                    continue;
                }
                current.markStage(current.getId2() + "-queue-take");
                // A task cancelled while it waited is finished without running its job.
                if (current.isCancelled()) {
                    current.finishStage(current.getId2() + "-cancelled");
                    continue;
                }
                // The rest of the loop uses this field, not the local above, and a retry reuses
                // it.
                this.current = current;
            }
            shouldRetry = false;
            try {
                scheduleTimeout(current.getTimeout());
                current.onStateChanged(3);
                current.getJob().execute(current);
                CLog.d("TaskWorker", getName() + " take request:" + current.getId2() + " finished!");
            } catch (TaskError e) {
                if (!StringUtils.isBlank(e.getMessage())) CLog.e("TaskWorker", e.getMessage());
                TaskErrorHandler errorHandler = current.getErrorHandler();
                if (errorHandler != null) {
                    shouldRetry = errorHandler.shouldRetry(current, e);
                }
            } catch (RuntimeException e) {
                CLog.e("TaskWorker", getName() + " request:" + current.getId2() + " failed: " + e);
            } finally {
                // A cancelled task is skipped here, which avoids a second finish after a timeout,
                // since handleMessage has already finished it. A task that will be retried is not
                // finished yet.
                if (!shouldRetry && !current.isCancelled()) {
                    current.finishStage(current.getId2() + "-finished");
                }
                cancelTimeout();
            }
            if (shouldRetry) {
                retry++;
                // The counter is reset only when it gives up. For example, at 4 the next retry
                // request makes it 5, and the task is finished with no further run.
                if (retry >= 5 || current.isCancelled()) {//最大5次重试
                    if (!current.isCancelled()) {
                        current.finishStage(current.getId2() + "-finished");
                    }
                    retry = 0;
                    shouldRetry = false;
                    continue;
                }
            }
        }
    }

    private void scheduleTimeout(long delay) {
        if (handler != null && delay > 0)
            handler.sendEmptyMessageDelayed(1, delay);
    }
}
