/*
 * Base for an upload task that wraps one record and tracks its state, progress, running flag and
 * mix-processor flag. updateState stores a new state atomically, writes it into the record and the
 * record database, then emits it on a subject; setProgress stores then emits in the same way.
 * Subscribers reach both streams through getStateObservable and getProgressObservable. setSending
 * flips the running flag, and setTask posts a task on the event bus only while that flag is set,
 * checked under the shared lock object.
 */
package app.upload.task;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.transfer.PublishTask;
import com.obtara.common.service.transfer.TransferTask;
import com.obtara.module.record.db.RecordOpenHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public abstract class UploadTaskState<T extends RecordBase> implements PublishTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last value given to setProgress, so getProgress can be read without subscribing.
     */
    private double progress;
    protected T record;
    /**
     * Starts false and is set only through setSending; setTask posts nothing while it is false.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Returned by getLock and held by setTask; being protected, subclasses can synchronize on it
     * too.
     */
    protected Object lock = new Object();
    /**
     * Reads as -1 until updateState is first called.
     */
    private AtomicInteger state = new AtomicInteger(-1);
    /**
     * The serialized wrapper delivers onNext calls from different threads one at a time; a
     * PublishSubject passes a subscriber only the values emitted after it subscribed.
     */
    protected Subject<Integer, Integer> stateSubject = new SerializedSubject<>(PublishSubject.create());
    protected Subject<Double, Double> progressSubject = new SerializedSubject<>(PublishSubject.create());
    /**
     * Starts true, so isMixProcessorEnd reports true until setMixProcessorEnd(false) is called.
     */
    private AtomicBoolean mixProcessorEnded = new AtomicBoolean(true);

    /**
     * Wraps the task that setTask posts on the event bus.
     */
    public static class TaskEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        TransferTask task;

        public TaskEvent(TransferTask task2) {
            this.task = task2;
        }

        public TransferTask getTask() {
            return this.task;
        }
    }

    public UploadTaskState(T record2) {
        this.record = record2;
    }

    public void updateState(int state2) {
        // Order matters: the atomic field is set first, the record and database are written next,
        // and the value is emitted last, so a subscriber that calls getState or reads the stored
        // record sees the new state.
        if (!PatchProxy.proxy(new Object[]{new Integer(state2)}, this, changeQuickRedirect, false, 29096, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            CLog.i("upload--business", "--------------------------------------------set上传状态 = " + state2);
            this.state.getAndSet(state2);
            persistState(state2);
            this.stateSubject.onNext(Integer.valueOf(state2));
        }
    }

    public void persistState(int state2) {
        // Changes the shared record and writes it through the database helper on the calling
        // thread; called on its own, it updates storage without touching the field or emitting
        // anything.
        if (!PatchProxy.proxy(new Object[]{new Integer(state2)}, this, changeQuickRedirect, false, 29097, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.record.setState(state2);
            RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(this.record);
        }
    }

    public double getProgress() {
        return this.progress;
    }

    public Observable<Double> getProgressObservable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29093, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // asObservable hides the subject so callers can't push values, and onBackpressureBuffer
        // queues values a slow subscriber hasn't requested yet.
        return this.progressSubject.asObservable().onBackpressureBuffer();
    }

    @Override
    public Object getLock() {
        return this.lock;
    }

    public int getState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29095, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.state.get();
    }

    public Observable<Integer> getStateObservable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29094, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return this.stateSubject.asObservable().onBackpressureBuffer();
    }

    public boolean isMixProcessorEnd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29100, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.mixProcessorEnded.get();
    }

    public boolean isRunning() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29103, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.running.get();
    }

    public void setMixProcessorEnd(boolean isEnd) {
        // The boolean travels to the proxy as a byte, 1 for true and 0 for false.
        if (!PatchProxy.proxy(new Object[]{new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29099, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            CLog.d("upload--business", "setMixProcessorEnd: isEnd=" + isEnd);
            this.mixProcessorEnded.getAndSet(isEnd);
        }
    }

    public void setProgress(double progress2) {
        // Stores before emitting, so setProgress(0.5) makes getProgress return 0.5 even inside a
        // subscriber that receives that 0.5.
        if (!PatchProxy.proxy(new Object[]{new Double(progress2)}, this, changeQuickRedirect, false, 29098, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            this.progress = progress2;
            this.progressSubject.onNext(Double.valueOf(progress2));
        }
    }

    @Override
    public void setTask(TransferTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 29101, new Class[]{TransferTask.class}, Void.TYPE).isSupported) {
            // Holding the lock makes the running check and the post a single step relative to
            // other code that synchronizes on the same object.
            synchronized (getLock()) {
                // When not running, the task is dropped with no event.
                if (isRunning()) {
                    FlowableEventBus.getInstance().post(new TaskEvent(task));
                }
            }
        }
    }

    @Override
    public void bindTask(TransferTask task) {
    }

    @Override
    public void setSending(boolean sending) {
        if (!PatchProxy.proxy(new Object[]{new Byte(sending ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29102, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Only flips the running flag; unlike setTask, it takes no lock.
            this.running.getAndSet(sending);
        }
    }
}
