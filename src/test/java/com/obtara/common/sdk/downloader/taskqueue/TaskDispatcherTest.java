/*
 * Checks that a TaskDispatcher job throwing from execute does not keep a later job from running.
 * Two jobs go to the shared singleton in order, and the second counts down a latch; the test
 * passes once that latch opens within thirty seconds.
 */
package com.obtara.common.sdk.downloader.taskqueue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Submitted jobs run one after another on the queue's worker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskDispatcherTest {

    @Test
    public void aJobThatFailsDoesNotStopTheJobsAfterIt() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        TaskDispatcher dispatcher = TaskDispatcher.getInstance();
        dispatcher.submit(new TaskJob() {
            @Override
            public void execute(Task2 task) {
                // Thrown from execute to exercise how the dispatcher treats a failing job.
                throw new IllegalStateException("broken job");
            }

            @Override
            public void cancel() {
            }
        }, null, 1, 1);
        dispatcher.submit(new TaskJob() {
            @Override
            public void execute(Task2 task) {
                ran.countDown();
            }

            @Override
            public void cancel() {
            }
        }, null, 1, 1);

        // await returns false on timeout, which fails the assert instead of hanging the run.
        assertTrue(ran.await(30, TimeUnit.SECONDS));
    }
}
