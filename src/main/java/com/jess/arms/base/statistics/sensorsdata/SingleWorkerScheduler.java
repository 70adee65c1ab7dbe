/*
 * Runs submitted tasks one at a time, in submission order, on at most one background thread.
 */
package com.jess.arms.base.statistics.sensorsdata;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单线程框架
 */
class SingleWorkerScheduler {

    private static final SingleWorkerScheduler INSTANCE = new SingleWorkerScheduler();

    private ThreadPoolExecutor executor;

    static SingleWorkerScheduler getInstance() {
        return INSTANCE;
    }

    private SingleWorkerScheduler() {
        // With core size 0 and an unbounded queue, one worker is started when none exists and
        // never more; it exits after 30 idle seconds and is recreated on the next task.
        executor = new ThreadPoolExecutor(
                0, 1, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                r -> new Thread(r, "SensorsSingleWorkerScheduler")
        );
    }

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
