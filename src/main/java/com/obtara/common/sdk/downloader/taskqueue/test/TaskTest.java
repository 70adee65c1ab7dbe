package com.obtara.common.sdk.downloader.taskqueue.test;

/**
 * Queue profiling switch and the names PriorityTaskQueue prints for a task's priority and state.
 */
public class TaskTest {
    public static boolean enabled = false;
    public static final String[] priorityNames = {"low", "normal", "high", "urgent"};
    public static final String[] stateNames = {"init", "waiting", "ready", "running", "finished"};
}
