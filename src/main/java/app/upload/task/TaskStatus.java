/*
 * Tracks one record's upload status. Each state change is kept in an atomic, written to the
 * record, saved through RecordOpenHelper and then published on a serialized subject; progress is
 * kept and published the same way. Subscribers of stateObservable or progressObservable see only
 * values emitted after they subscribe. Two flags guard other steps: started, written by
 * setDismissed, gates the RxBus StateEvent posted by setTask, and mixEnded is polled by
 * UploadTask.isFinished.
 */
package app.upload.task;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.upload.UploadMessage;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.record.db.RecordOpenHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public abstract class TaskStatus<T extends RecordBase> implements UploadMessage {

    protected T record;
    private AtomicBoolean started = new AtomicBoolean(false);
    protected Object lock = new Object();
    /**
     * The value is -1 until the first setState, and getState reads only this value, never the
     * record.
     */
    private AtomicInteger state = new AtomicInteger(-1);
    protected Subject<Integer, Integer> stateSubject = new SerializedSubject<>(
        PublishSubject.create());

    protected Subject<Double, Double> progressSubject = new SerializedSubject<>(
        PublishSubject.create());

    public TaskStatus(T record) {
        this.record = record;
    }

    public void setState(int state) {
        CLog.i("upload--business", "--------------------------------------------set上传状态 = " + state);
        // The atomic is updated before the database write and the emission, so an observer
        // reacting to the event reads the new value from getState.
        this.state.getAndSet(state);
        saveState(state);
        stateSubject.onNext(state);
    }

    public void saveState(int state){

        record.setState(state);
        RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(record);
    }

    private double progress;

    public double getProgress() {
        return progress;
    }

    public Observable<Double> progressObservable() {
        return progressSubject.asObservable()
            .onBackpressureBuffer();
    }

    @Override
    public Object getLock() {
        return lock;
    }

    public int getState() {
        return state.get();
    }

    public Observable<Integer> stateObservable() {
        return stateSubject.asObservable()
            .onBackpressureBuffer();
    }

    public boolean isMixEnded() {
        return mixEnded.get();
    }

    public boolean isStarted() {
        return started.get();
    }

    /**
     * This starts true, so isFinished returns at once unless setMixEnded(false) has been called.
     */
    private AtomicBoolean mixEnded = new AtomicBoolean(true);

    @Override
    public void setDismissed(boolean dismissed) {
        started.getAndSet(dismissed);
    }

    @Override
    public void bindTask(UploadTask task) {

    }

    public void setMixEnded(boolean b) {
        CLog.d("upload--business", "setMixProcessorEnd: isEnd=" + b);
        mixEnded.getAndSet(b);
    }

    public void setProgress(double progress) {
        this.progress = progress;
        progressSubject.onNext(progress);
    }

    @Override
    public void setTask(UploadTask task) {
        // Holds the lock so that the started check and the post happen together with respect to
        // other code synchronizing on getLock().
        synchronized (getLock()) {
            if (isStarted()) {
                RxBus.getInstance()
                    .post(new StateEvent(task));
            }
        }
    }

    /**
     * RxBus payload carrying the task passed to setTask.
     */
    public static class StateEvent {
        UploadTask result;

        public StateEvent(UploadTask result) {
            this.result = result;
        }

        public UploadTask getResult() {
            return result;
        }
    }
}
