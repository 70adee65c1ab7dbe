/*
 * Blocking task queue contract: workers take(), the dispatcher add()s, and start() begins
 * processing.
 */
package com.obtara.common.sdk.downloader.taskqueue;

public interface TaskQueue {

    Task2 take() throws InterruptedException;

    void add(Task2 t);

    int size();

    void start();
}
