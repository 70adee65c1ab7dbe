/*
 * Runs queued upload tasks one at a time on the io scheduler through a singleton. enqueue and
 * resubmit push tasks into a serialized PublishSubject, and start subscribes a subscriber that
 * requests one task at a time. Each task mixes and then uploads through runMixUpload while
 * watchCancel listens for state 102. Because the subject delivers only to current subscribers,
 * start must come before tasks are pushed.
 */
package app.upload.task;

import android.util.Log;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.upload.task.MixException;
import com.obtara.module.upload.task.UploadException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

public class UploadManager {

    private static UploadManager instance = new UploadManager();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return instance;
    }

    private AtomicBoolean started = new AtomicBoolean(false);

    private Subject<UploadTask, UploadTask> taskSubject = new SerializedSubject<>(
        PublishSubject.create());

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void start() {
        if (started.get()) {
            return;
        }
        started.getAndSet(true);

        // Subscribed at once (not on an io thread later): a task enqueued right after start()
        // would otherwise find no subscriber and be lost.
        Subscription subscription = taskSubject
            .asObservable()
            .onBackpressureBuffer()
            .observeOn(Schedulers.io(), 10000)
            .subscribe(new Subscriber<UploadTask>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Only one task is requested here; each further one is requested by the
                    // release action below.
                    request(1);
                }

                @Override
                public void onNext(UploadTask task) {
                    // Tasks in state 102 (isPaused) are dropped, and the following task is
                    // requested straight away.
                    if (task.isPaused()) {
                        CLog.i("upload--Uploader", "如果是取消状态，舍弃task");
                        request(1);
                        return;
                    }
                    CLog.i("upload--Uploader", "开始一个mix upload task============================");
                    // Watched before the task starts, so a cancel (102) that comes as soon as it
                    // runs is not missed; once isFinished returns, the queue is released.
                    AtomicBoolean released = new AtomicBoolean(false);
                    // The compareAndSet lets the cancel watcher, the success callback, the error
                    // handler and the catch block all call next while the queue advances only
                    // once. For example, an error followed by a cancel requests one task, not two.
                    Action0 next = () -> {
                        if (released.compareAndSet(false, true)) {
                            request(1);
                        }
                    };
                    watchCancel(next, task);
                    try {
                        runMixUpload(task, next, (throwable) -> next.call());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A synchronous failure while building the chain sets the task to state 6
                        // and releases the queue.
                        task.setState(6);
                        next.call();
                    }
                }

                @Override
                public void onCompleted() {
                    CLog.d("upload--Uploader", "上传器--onCompleted");
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    CLog.d("upload--Uploader", "上传器--onError");
                }
            });
        subscriptions.add(subscription);
    }

    public void stop() {
        if (!started.get()) {
            return;
        }
        // cancelAll runs before clear, so tasks are cancelled while their chains are still
        // subscribed. clear then also unsubscribes the queue subscriber and every cancel watcher,
        // while the tasks list is kept.
        started.getAndSet(false);
        cancelAll();
        subscriptions.clear();
    }

    public void enqueue(UploadTask task) {
        // Resets the state to 0 and links the task to the previously enqueued one. Emission comes
        // last, so the task is already listed before it can run.
        task.setState(0);
        if (!tasks.isEmpty()) {
            task.setParent(tasks.get(tasks.size() - 1));
        }
        tasks.add(task);

        taskSubject.onNext(task);
    }

    public void resubmit(UploadTask task) {
        // Only a task in state 102 is reset. The task is not added to tasks again, since enqueue
        // already listed it.
        if (task.isPaused()) {
            task.setState(0);
            task.setPaused(false);
        }
        taskSubject.onNext(task);
    }

    /**
     * Each matching 102 event hops to io because isFinished can block for up to 5 s while the mix
     * winds down. Its Boolean only goes to the toast subscriber, and then the queue is released.
     */
    private void watchCancel(Action0 callback, UploadTask task) {
        subscriptions.add(task.getStateChanges()
            .filter(integer -> integer == 102)
            .observeOn(Schedulers.io())
            .map(e -> task.isFinished())
            .subscribe(new ErrorToastSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean result) {
                    super.onNext(result);
                    callback.call();
                }
            }));
    }

    private List<UploadTask> tasks = new ArrayList<>();

    public List<? extends UploadTask> getTasks() {
        return getInstance().tasks;
    }

    public void clearAll() {
        cancelAll();
        tasks.clear();
    }

    /**
     * Mix first through getThumbProgressChanges, then upload through getProgressChanges. The chain sets 14
     * and, on a MixException, 16. The final subscriber sets 24 or 26.
     */
    private void runMixUpload(UploadTask task, Action0 callback, Action1<Throwable> errorHandler) {

        // task.getProgressChanges() is evaluated here while the chain is built, so prepareUpload
        // runs immediately; only the subscription to the upload waits until the mix completes.
        // Each stage is retried once by resubscribing, which repeats its doOnSubscribe state.
        Subscription subscription = task.getThumbProgressChanges()
            .doOnError((Action1<Throwable>) (throwable) -> {
                throwable.printStackTrace();
            })
            .retry(1L)
            .doOnError((Action1<Throwable>) (throwable) -> {
                throwable.printStackTrace();
            })
            .doOnCompleted(() -> {
                task.setState(14);
            })

            .doOnError((Action1<Throwable>) throwable -> {
                if (throwable instanceof MixException)
                    task.setState(16);
            })
            .concatWith(task.getProgressChanges()
                .retry(1L))

            .doOnError((Action1<Throwable>) (throwable) -> {
                throwable.printStackTrace();
            })
            .subscribe(new rx.observers.SerializedSubscriber<Double>(new Subscriber<Double>() {
                @Override
                public void onStart() {
                    super.onStart();
                    Log.d("upload--Uploader", "onStart: ");
                }

                @Override
                public void onCompleted() {

                    // Without a message extra the upload counts as failed: onError sets 26 and
                    // releases the queue through errorHandler.
                    if (task.getMessage()
                        .getExtra() == null) {
                        onError(new UploadException("可能是token失效，导致com.obtara.module.play.upload.task.MixUploadTaskBusiness.uploadInfoModel 为 null"));
                    } else {
                        task.setState(24);
                        callback.call();
                        task.getMessage()
                            .setTask(task);
                        CLog.i("upload--Uploader", "上传完成 onCompleted: ");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A MixException has already set 16 in the chain, so 26 is set only for other
                    // errors.
                    if (!(e instanceof MixException)) {
                        task.setState(26);
                    }
                    errorHandler.call(e);
                    e.printStackTrace();
                    CLog.e("upload--Uploader", "上传出错 onError: ", e);
                }

                @Override
                public void onNext(Double progress) {
                    // Mix progress and upload progress both arrive here in sequence and overwrite
                    // the same task progress.
                    task.setProgress(progress);
                    Log.d("upload--Uploader", "整体上传进度 onNext: " + progress);

                }
            }));
        task.setSubscription(subscription);
        subscriptions.add(subscription);
    }


    public void cancelTask(UploadTask task) {
        task.cancel();
    }

    public void cancelAll() {
        for (UploadTask task : tasks) {
            cancelTask(task);
        }
    }

    public UploadTask findTask(String taskId) {
        for (UploadTask task : getTasks()) {
            // Tasks in state 102 are skipped. The first other task with an equal id is returned,
            // or null if there is none.
            if (task.isPaused()) {
                continue;
            }
            if (task.getTaskId()
                .equals(taskId)) {
                return task;
            }
        }

        return null;
    }


}
