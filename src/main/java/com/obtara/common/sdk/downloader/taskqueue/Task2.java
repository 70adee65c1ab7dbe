/*
 * Unit of work for the task queue: wraps a TaskJob with an id, priority, state, delay, timeout and
 * cancel flag. Tasks order themselves by priority, then by id, for the priority queue. Stage marks
 * record timing. When the task finishes, finishStage tells the dispatcher thread through the
 * handler set at enqueue. It then either completes the detailed stage log on the main thread or
 * logs the task if it took 3 seconds or more.
 */
package com.obtara.common.sdk.downloader.taskqueue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * @title 任务封装
 *
 */

public class Task2 implements Comparable<Task2> {

    private int id;
    /**
     * Volatile because cancel() can run on the dispatcher thread, through a timeout or a priority
     * 3 arrival, while the worker thread reads the flag.
     */
    private volatile boolean cancelled = false;
    private TaskErrorHandler errorHandler;
    private int priority = 1;
    private int state = 2;
    private Handler handler;
    private final TaskLog.StageLog trace;
    private long startTime = 0;
    private TaskJob job;
    private long delay = -1;
    /**
     * Milliseconds before the worker's timeout message cancels and finishes the task.
     */
    private long timeout = 60 * 1000;//超时60秒

    /**
     * 若出现异常则打印，太短则不打印， 一般是耗时耗的比较长才记录
     */
    void finishStage(final String status) {
        // Message 3 makes TaskDispatcher.onFinished drop the task from its table. With no handler
        // set, nothing is sent.
        if (handler != null) {
            //通知分发线程任务结束
            handler.obtainMessage(3, this).sendToTarget();
        }
        if (TaskLog.StageLog.enabled) {
            final long tid = Thread.currentThread().getId();
            // The stage log is only touched on the main thread. Calls from other threads post the
            // work there and capture the caller's thread id first.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                trace.add(status, tid);
                trace.finish(toString());
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        trace.add(status, tid);
                        trace.finish(Task2.this.toString());
                    }
                });
            }
        } else {
            // startTime comes from the first markStage, so this measures time from entering the
            // queue; for example, 3500 ms is logged and 2999 ms is not.
            long delay = SystemClock.elapsedRealtime() - startTime;
            if (delay >= 3000)
                TaskLog.d("%d ms: %s", delay, this.toString());
        }
    }

    public Task2() {
        trace = TaskLog.StageLog.enabled ? new TaskLog.StageLog() : null;
    }

    @Override
    public int compareTo(Task2 another) {
        if (another == null) {
            return -1;
        }
        int priority1 = getPriority();
        int priority2 = another.getPriority();
        // Higher priority sorts first: priority 3 against 1 gives 1 - 3 = -2, so the 3 is taken
        // first. Equal priorities fall back to id, so id 4 comes before id 7.
        return priority1 == priority2 ? id - another.id : priority2 - priority1;//大的在前小的在后
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void onStateChanged(int newState) {
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void markStage(String status) {
        if (TaskLog.StageLog.enabled) {
            trace.add(status, Thread.currentThread().getId());
        } else {
            // Only the first mark sets startTime, so later marks do not shorten the measured time.
            if (startTime == 0)
                startTime = SystemClock.elapsedRealtime();
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public TaskErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public int getId2() {
        return id;
    }

    public TaskJob getJob() {
        return job;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isCancelled() {
        return cancelled;
    }


    /**
     * 实际取消任务
     */
    public void cancel() {
        // The flag is set before the job is told to stop, so a worker checking isCancelled after
        // the job returns sees it.
        cancelled = true;
        if (job != null) {
            job.cancel();
        }
    }

    private WeakReference<ITaskCallback> callback;

    public void setCallback(ITaskCallback callback) {
        // A null callback leaves any earlier one in place.
        if (callback == null) {
            return;
        }
        this.callback = new WeakReference<ITaskCallback>(callback);
    }

    public void setJob(TaskJob job) {
        this.job = job;
    }

}
