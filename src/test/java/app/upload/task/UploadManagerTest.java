/*
 * Drives the shared UploadManager singleton with fake tasks whose mix and upload steps are Step
 * objects scripted to fail a set number of times, then polls each task's state code. The tests
 * cover a retry that succeeds after one failure per step, a resubmitted upload failure that reruns
 * only the upload, a mix failure that never reaches the upload, and cancellation of the running
 * task and of a waiting task. Message records every setTask call so a test can see whether a
 * finished task was reported. The manager is started in setUp and shared by all tests, which use
 * distinct task ids.
 */
package app.upload.task;

import android.app.Application;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.upload.task.MixException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The publish queue: a task mixes, then uploads; each step is tried twice before the task fails;
 * an upload failure (26) resubmitted skips the mix; a mix failure ends in 16; a cancelled task is
 * dropped and the queue goes on with the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadManagerTest {

    /** One step of a task (mixer or uploader): each run takes the next outcome, null = success. */
    static class Step implements com.obtara.module.upload.task.UploadTask {
        /**
         * Outcomes are taken from a synchronized list because runs may happen on the manager's
         * threads, and runs is volatile so the polling test thread sees the count.
         */
        final List<Throwable> outcomes = Collections.synchronizedList(new ArrayList<>());
        volatile int runs;
        boolean cancelled;

        /**
         * For example, fails(a, b) makes the first two runs fail with a and b; every later run
         * succeeds.
         */
        Step fails(Throwable... errors) {
            Collections.addAll(outcomes, errors);
            return this;
        }

        @Override
        public Observable<Double> begin() {
            // defer makes each subscription a new run that takes the next outcome. A successful
            // run emits progress 0.5 then 1.0.
            return Observable.defer(() -> {
                runs++;
                Throwable error = outcomes.isEmpty() ? null : outcomes.remove(0);
                return error == null ? Observable.just(0.5, 1.0) : Observable.<Double>error(error);
            });
        }

        @Override public void cancel() { cancelled = true; }
        @Override public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
        @Override public boolean isCancelled() { return cancelled; }
    }

    /** The task's message: the record, and the upload slots (extra) the mix step would fetch. */
    static final class Message extends TaskStatus<RecordBase> {
        /**
         * Filled by setTask, so it stays empty while the task was never reported finished.
         */
        final List<com.obtara.common.service.upload.UploadTask> finished = new ArrayList<>();

        Message() {
            super(new RecordBase());
        }

        @Override
        public void setTask(com.obtara.common.service.upload.UploadTask task) {
            finished.add(task);
            super.setTask(task);
        }

        @Override public Observable<String> getTextChanges() { return Observable.empty(); }
        @Override public RecordBase getRecord() { return record; }
        @Override public String getTitle() { return null; }
        @Override public void setTitle(String title) { }
        @Override public void dismiss() { }
        @Override public String getMessageId() { return null; }
        @Override public void setMessageId(String messageId) { }
        @Override public Object getExtra() { return "upinfo"; }
    }

    /**
     * A real UploadTask built on the two scripted steps, with empty prepare hooks and the id
     * doubling as the file path.
     */
    static final class Task extends UploadTask {
        final Message message = new Message();
        final String id;

        Task(String id, Step mixer, Step uploader) {
            super(mixer, uploader);
            this.id = id;
        }

        @Override public TaskStatus getMessage() { return message; }
        @Override public void prepareMix() { }
        @Override public void prepareUpload() { }
        @Override public String getTaskId() { return id; }
        @Override public int getAttemptCount() { return 0; }
        @Override public String getFilePath() { return id; }
        @Override public int getRetryCount() { return 0; }
        @Override public List<UserBase> getUsers() { return new ArrayList<>(); }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ArmsUtils.setContext(app);
        UploadManager.getInstance().start();
    }

    /**
     * Polls every 10 ms without pumping a looper and returns quietly on timeout; awaitState then
     * asserts, so a timeout fails showing the actual state.
     */
    private static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000; // a cancel may hold the queue 5 s (isFinished)
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void awaitState(Task task, int state) {
        await(() -> task.getState() == state);
        assertEquals(state, task.getState());
    }

    @Test
    public void aTaskMixesThenUploadsAndEachStepIsTriedTwice() {
        // Each step fails once and then succeeds, so each runs twice and the task reaches state 24
        // with progress 1.0, the last value emitted.
        Step mixer = new Step().fails(new IllegalStateException("busy"));
        Step uploader = new Step().fails(new IOException("reset"));
        Task task = new Task("a", mixer, uploader);
        UploadManager.getInstance().enqueue(task);

        awaitState(task, 24);
        // The finished report is waited for separately, since it may arrive after the state
        // change.
        await(() -> !task.message.finished.isEmpty());
        assertEquals(2, mixer.runs);
        assertEquals(2, uploader.runs);
        assertEquals(1.0, task.getProgress(), 0);
        assertEquals(Collections.singletonList(task), task.message.finished);
        assertEquals(task, UploadManager.getInstance().findTask("a"));
    }

    @Test
    public void aFailedUploadResubmittedSkipsTheMix() {
        Step mixer = new Step();
        // Two upload failures use up both tries, so the task stops at 26 without being reported
        // finished.
        Step uploader = new Step().fails(new IOException("1"), new IOException("2"));
        Task task = new Task("b", mixer, uploader);
        UploadManager.getInstance().enqueue(task);
        awaitState(task, 26);
        assertTrue(task.message.finished.isEmpty());

        // Resubmitting keeps the mix result, so the mixer stays at one run while the uploader's
        // third run, with no failures left, succeeds.
        UploadManager.getInstance().resubmit(task);
        awaitState(task, 24);
        assertEquals(1, mixer.runs);
        assertEquals(3, uploader.runs);
    }

    @Test
    public void aFailedMixEndsIn16() {
        Step uploader = new Step();
        // Two mix failures end the task in 16 before the uploader is ever run.
        Task task = new Task("c", new Step().fails(new MixException("x"), new MixException("y")), uploader);
        UploadManager.getInstance().enqueue(task);
        awaitState(task, 16);
        assertEquals(0, uploader.runs);
    }

    @Test
    public void cancellingTheRunningTaskReleasesTheQueueAndCancelledTasksAreDropped() {
        // A mixer that never emits keeps the running task in its mix step, and state 12 is awaited
        // before the other tasks are queued behind it.
        Step stuck = new Step() {
            @Override
            public Observable<Double> begin() {
                return Observable.never();
            }
        };
        Task running = new Task("d", stuck, new Step());
        Step waitingMixer = new Step();
        Task waiting = new Task("e", waitingMixer, new Step());
        Task next = new Task("f", new Step(), new Step());
        UploadManager.getInstance().enqueue(running);
        awaitState(running, 12);
        UploadManager.getInstance().enqueue(waiting);
        // Cancelled while still queued, this task is expected never to run its mixer and to end in
        // state 102.
        UploadManager.getInstance().cancelTask(waiting);
        UploadManager.getInstance().enqueue(next);

        // Cancelling the running task calls its step's cancel and frees the queue, so the next
        // queued task runs through to 24 while the cancelled ones stay at 102.
        UploadManager.getInstance().cancelTask(running);
        awaitState(next, 24);
        assertEquals(102, running.getState());
        assertEquals(102, waiting.getState());
        assertEquals(0, waitingMixer.runs);
        assertTrue(stuck.cancelled);
    }
}
