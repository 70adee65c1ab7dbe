package com.obtara.common.sdk.downloader.taskqueue;

/**
 * @title 任务错误处理
 *
 */

public interface TaskErrorHandler {

    /**
     * 是否需要重试
     *
     * @param task error
     * @return true for retry
     */
    boolean shouldRetry(Task2 task, TaskError error);
}
