/*
 * Process-wide singleton that turns submitted TaskJobs into Task2 objects and feeds them to a
 * TaskManager queue through a background HandlerThread. submit() assigns an id, records the task
 * in a table and posts message 1. On that thread, enqueue() either routes a delayed task through
 * message 2 and a delayed re-post, or hands it to the queue for its state. When a task finishes,
 * Task2.finishStage posts message 3 and onFinished() removes the task from the table. The table is
 * guarded by its own lock because submit() runs on the caller's thread.
 */
package com.obtara.common.sdk.downloader.taskqueue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.jess.arms.utils.CLog;

import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class TaskDispatcher implements Handler.Callback {

    /**
     * The holder class defers building the instance, starting its thread and creating its handlers
     * until the first getInstance() call.
     */
    private static class SingletonHolder {

        private static final TaskDispatcher INSTANCE;

        static {
            INSTANCE = new TaskDispatcher();
            // The thread must be started before getLooper() so the handler can bind to its looper.
            INSTANCE.thread.start();
            INSTANCE.workHandler = new Handler(INSTANCE.thread.getLooper(), INSTANCE);
            INSTANCE.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private final SparseArray<Task2> tasks;
    private final AtomicInteger idCounter;
    private final TaskManager scheduler;
    private final HandlerThread thread;
    private Handler workHandler;
    private Handler mainHandler;

    private int nextId() {
        return idCounter.incrementAndGet();
    }

    private void dispatch(final Task2 task) {
        if (task == null || task.isCancelled()) {
            return;
        }
        long delay = task.getDelay();
        if (delay > 0) {
            // Clearing the delay means the later enqueue() goes straight to the queue instead of
            // looping back here.
            task.setDelay(-1);
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enqueue(task);
                }
            }, delay);
        } else {
            enqueue(task);
        }
    }

    private void removeTask(Task2 task) {
        synchronized (tasks) {
            tasks.remove(task.getId2());
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0x01:
                enqueue((Task2) message.obj);
                return true;
            case 0x02:
                dispatch((Task2) message.obj);
                return true;
            case 0x3:
                onFinished((Task2) message.obj);
                return true;
            default:
                return false;
        }
    }

    private TaskDispatcher() {
        tasks = new SparseArray<Task2>();
        idCounter = new AtomicInteger();
        scheduler = new TaskManager();
        thread = new HandlerThread("TaskDispatcher",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static TaskDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void enqueue(Task2 task) {
        if (task == null || task.isCancelled()) {
            return;
        }
        // This handler is the one finishStage later uses to post message 3 back.
        task.setHandler(workHandler);
        long delay = task.getDelay();
        // Example: a task with delay 500 goes to dispatch(), waits 500 ms, comes back with delay
        // -1 and is then queued.
        if (delay > 0) {
            Message message = Message.obtain(workHandler, 2);
            message.obj = task;
            message.sendToTarget();
        } else {
            // queueFor returns the one shared queue for every state, so the state does not change
            // where the task goes.
            TaskQueue queue = scheduler.queueFor(task.getState());
            if (queue != null) {
                task.onStateChanged(2);
                queue.add(task);
                CLog.d("TaskTest", "add-" + task.getId2());
            }
        }
    }

    /**
     * The table entry is written on the caller's thread before message 1 hands the task to the
     * dispatcher thread.
     */
    private void track(Task2 task) {
        synchronized (tasks) {
            tasks.put(task.getId2(), task);
        }
        Message message = Message
                .obtain(workHandler, 1);
        message.obj = task;
        message.sendToTarget();
    }


    /**
     * 提交任务
     *
     * @param job      任务
     * @param callBack 回调
     * @param state    状态
     * @param priority 级别
     */
    public int submit(TaskJob job, ITaskCallback callBack, int state, int priority) {
        // The manager's flag starts true and start() clears it, so only a submit that still sees
        // it true starts the queue workers.
        if (scheduler.isRunning()) {
            scheduler.start();
        }
        Task2 task = new Task2();
        task.setJob(job);
        task.setCallback(callBack);
        task.setState(state);
        task.setPriority(priority);
        // Ids come from an atomic counter starting at 1. They also break priority ties in the
        // queue, so earlier submits run first.
        task.setId(nextId());
        track(task);
        return task.getId2();
    }

    public HandlerThread getThread() {
        return thread;
    }

    /**
     * @param task 当前执行的任务
     */
    void onFinished(Task2 task) {
        if (task == null) return;
        CLog.d("TaskTest", "finish-" + task.getId2() + "-" + task.getState() + "-" + task.getPriority());
        removeTask(task);
    }

}
