/*
 * Runs a Task2, signalling failure through TaskError, and can be cancelled.
 */
package com.obtara.common.sdk.downloader.taskqueue;

public interface TaskExecutor {
    void execute(Task2 task2) throws TaskError;

    void cancel();
}
