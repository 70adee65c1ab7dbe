/*
 * Runs upload tasks one after another through a single shared instance. addTask links each new
 * task to the previous one and emits it on a serialized subject, and start() subscribes to that
 * subject with a demand of one task at a time. For each task, runUpload chains a mix (retried
 * once) and then an upload (retried once), writes progress and numeric states onto the task, and
 * requests the next task when the task completes or fails. Every subscription sits in one
 * CompositeSubscription so that stop() can drop them together, while the task list lasts until
 * reset().
 */
package com.obtara.module.play.upload.service;

import android.util.Log;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.task.PlayItem;
import com.obtara.module.play.upload.task.mix.MixException;
import com.obtara.module.play.upload.task.upload.UploadException;
import com.obtara.module.play.upload.pipeline.UploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.schedulers.Schedulers;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

public class Uploader {

    private static Uploader instance = new Uploader();

    private Uploader() {
    }

    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Queue of tasks to run; the serialized wrapper keeps onNext calls from addTask and resumeTask
     * from overlapping when they come from different threads.
     */
    private Subject<UploadTask, UploadTask> taskSubject = new SerializedSubject<>(PublishSubject.create());

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Every added task in insertion order, kept after it finishes; addTask reads the last entry to
     * link the next task, and only reset empties the list.
     */
    private List<UploadTask> tasks = new ArrayList<>();

    /**
     * Subscribes the mix-then-upload pipeline for one task. onComplete runs only after a
     * successful upload with upload info present, and onFailure runs after any error that reaches
     * the subscriber.
     */
    private void runUpload(final UploadTask task, final Action0 onComplete, final Action1<Throwable> onFailure) {
        // The fallback given to onErrorResumeNext is a second startMix() call made while the chain
        // is built, so a failed mix gets exactly one retry. concatWith subscribes the upload,
        // likewise retried once, only after the mix completes.
        Subscription subscription = task.startMix().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).onErrorResumeNext(task.startMix()).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // Set once the mix, including any retry, has completed; if the mix fails, the
                // upload is never subscribed.
                task.setState(14);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // This handler sits before concatWith, so only mix errors reach it, and upload
                // errors never set state 16.
                if (throwable instanceof MixException) {
                    task.setState(16);
                }
            }
        }).concatWith(task.startUpload().onErrorResumeNext(task.startUpload())).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).subscribe(new Subscriber<Double>() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("upload--Uploader", "onStart: ");
            }

            @Override
            public void onNext(Double aDouble) {
                // Both the mix and the upload emit Doubles into this one callback, so the value
                // comes from whichever stage is running.
                task.setMixProgress(aDouble);
                Log.d("upload--Uploader", "整体上传进度 onNext: " + aDouble);
            }

            @Override
            public void onCompleted() {
                // A completed pipeline without upload info is turned into a failure: onError runs,
                // the task gets state 26, and onFailure fires instead of onComplete.
                if (task.getContext().getUploadInfoModel() == null) {
                    onError(new UploadException("可能是token失效，导致com.obtara.module.play.upload.task.MixUploadTaskBusiness.uploadInfoModel 为 null"));
                    return;
                }
                task.setState(24);
                onComplete.call();
                CLog.i("upload--Uploader", "上传完成 onCompleted: ");
                // publish runs after the next task has already been requested, and only if the
                // task reports itself finished.
                if (task.isFinished()) {
                    task.publish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!(throwable instanceof MixException)) {
                    task.setState(26);
                }
                onFailure.call(throwable);
                throwable.printStackTrace();
                CLog.e("upload--Uploader", "上传出错 onError: ", throwable);
            }
        });
        task.setSubscription(subscription);
        subscriptions.add(subscription);
    }

    // Once the task reaches state 102, waits for its mix to end and then runs the callback
    private void onTaskState(final Action0 callback, final UploadTask task) {
        // Each emission of state 102 switches to the io scheduler, calls waitMixEnd there, then
        // runs the callback whatever boolean it returns; errors go to ErrorToastSubscriber.
        subscriptions.add(task.getStateObservable()
                .filter(state -> state == 102)
                .observeOn(Schedulers.io())
                .map(processState -> task.waitMixEnd())
                .subscribe(new ErrorToastSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        callback.call();
                    }
                }));
    }

    public static Uploader getInstance() {
        return instance;
    }

    /**
     * Linear scan in insertion order; returns the first task whose id equals the argument, or null
     * when none matches.
     */
    public PlayItem findTaskById(String id) {
        for (PlayItem t : getTasks()) {
            if (t.getId().equals(id)) {
                return t;
            }
        }
        return null;
    }

    public void cancelAll() {
        for (UploadTask task : tasks) {
            cancelTask(task);
        }
    }


    public void cancelTask(UploadTask task) {
        task.cancel();
    }

    public void reset() {
        cancelAll();
        tasks.clear();
    }

    public void addTask(UploadTask task) {
        // Each task starts at state 0. The first task is linked to nothing, and every later one
        // receives the current last task through acceptTask before it is appended.
        task.setState(0);
        if (!tasks.isEmpty()) {
            task.acceptTask(tasks.get(tasks.size() - 1));
        }
        tasks.add(task);
        taskSubject.onNext(task);
    }

    public List<? extends PlayItem> getTasks() {
        return getInstance().tasks;
    }

    public void resumeTask(UploadTask task) {
        // Only a cancelled task is rewound to state 0 with its mix-end flag cleared; any task,
        // cancelled or not, is then queued again.
        if (task.isCancelled()) {
            task.setState(0);
            task.setMixProcessorEnd(false);
        }
        taskSubject.onNext(task);
    }

    public void start() {
        if (running.get()) {
            return;
        }
        running.getAndSet(true);
        // Tasks are pulled one at a time; the next one is requested when the current one ends
        Subscription subscription = taskSubject.asObservable().subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(Schedulers.io(), 10000)
                .subscribe(new Subscriber<UploadTask>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Requesting one here replaces the default unbounded demand, so only one
                        // task is delivered until request is called again.
                        request(1L);
                    }

                    @Override
                    public void onNext(final UploadTask uploadTask) {
                        if (uploadTask.isCancelled()) {
                            CLog.i("upload--Uploader", "如果是取消状态，舍弃task");
                            request(1L);
                            return;
                        }
                        CLog.i("upload--Uploader", "开始一个mix upload task============================");

                        try {
                            runUpload(uploadTask, new Action0() {
                                @Override
                                public void call() {
                                    request(1L);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    request(1L);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If runUpload throws while building or subscribing the pipeline, the
                            // task gets state 6 and the next task is requested anyway.
                            uploadTask.setState(6);
                            request(1L);
                        }
                        // Registered for every task that was not dropped, so a task can also
                        // release a request by reaching state 102 and ending its mix, besides
                        // completing or failing.
                        onTaskState(new Action0() {
                            @Override
                            public void call() {
                                request(1L);
                            }
                        }, uploadTask);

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
        if (!running.get()) {
            return;
        }
        running.getAndSet(false);
        cancelAll();
        // clear unsubscribes the queue and every task pipeline but leaves the composite usable, so
        // a later start() can add a new queue subscriber.
        subscriptions.clear();
    }
}
