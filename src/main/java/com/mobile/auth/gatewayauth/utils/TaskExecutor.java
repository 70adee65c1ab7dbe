/*
 * Owns a shared static thread pool and declares ExecutorTask, the base for runnable jobs such as
 * LoginTask. Each task builds its own uncaught-exception handler from a TokenResultListener, and
 * the static natives bind through the library loaded before the pool is built.
 */
package com.mobile.auth.gatewayauth.utils;

import com.mobile.auth.gatewayauth.TokenResultListener;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static ExecutorService executor;

    public TaskExecutor() {
    }

    public static native void a(TaskExecutor.ExecutorTask task);

    public static native String a(Throwable throwable);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        // Core and maximum size both equal the CPU count, and at most 10 jobs can wait in the
        // queue. With CallerRunsPolicy, a submission made when every thread is busy and the queue
        // is full runs on the submitting thread. On 4 cores, for example, 4 jobs run, 10 wait, and
        // the 15th runs inline.
        executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors(), 0L, TimeUnit.SECONDS, new ArrayBlockingQueue(10), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public abstract static class ExecutorTask implements Runnable {
        private Thread.UncaughtExceptionHandler exceptionHandler;

        protected ExecutorTask(TokenResultListener listener) {
            // A new handler is made for each task instance, not shared across tasks.
            this.exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public native void uncaughtException(Thread thread, Throwable ex);

                static {
                    System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
                }
            };
        }

        /**
         * The hook each subclass implements; LoginTask is one such subclass.
         */
        protected abstract void a();

        @Override
        public native void run();

        static {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        }
    }
}
