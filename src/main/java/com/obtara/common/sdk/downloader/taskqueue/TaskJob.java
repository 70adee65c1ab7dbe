/*
 * Work a Task2 runs: a worker thread calls execute, and cancel stops the work.
 */
package com.obtara.common.sdk.downloader.taskqueue;

public interface TaskJob {

    void execute(Task2 task) throws TaskError;

    void cancel();
}
