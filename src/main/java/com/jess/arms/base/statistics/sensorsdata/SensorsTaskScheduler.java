/*
 * Singleton that runs submitted tasks one at a time, in submission order, on one named background
 * thread.
 */
package com.jess.arms.base.statistics.sensorsdata;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class SensorsTaskScheduler {
    private static final SensorsTaskScheduler instance = new SensorsTaskScheduler();

    private ThreadPoolExecutor executor;

    private SensorsTaskScheduler() {
        // With no core threads, at most one worker and an unbounded queue, tasks wait in line; an
        // idle worker ends after 30 seconds.
        executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> new Thread(runnable, "SensorsSingleWorkerScheduler"));
    }

    static SensorsTaskScheduler getInstance() {
        return instance;
    }

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
