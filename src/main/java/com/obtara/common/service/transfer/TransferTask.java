/*
 * An upload or download of a file to or from a URL, with its target users, index, state, retry
 * count and speed. It reports progress, transferred bytes, result, error codes and speed as Rx
 * Observables, and links back to its PublishTask.
 */
package com.obtara.common.service.transfer;

import com.obtara.common.service.base.UserBase;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public interface TransferTask {

    String getFilePath();

    String getUrl();

    void setProgress(double progress);

    List<UserBase> getUsers();

    int getIndex();

    Observable<Double> observeProgress();

    void setCallback(TransferTask callback);

    void cancel();

    boolean isCompleted();

    boolean isCanceled();

    boolean isRunning();

    boolean remove();

    void pause();

    Observable<Boolean> observeResult();

    Observable<Double> observeBytes();

    Observable<Integer> observeErrorCode();

    Observable<Double> observeSpeed();

    PublishTask getPublishTask();

    void setPaused(boolean paused);

    void setState(int state);

    int getState();

    /**
     * Holds the Rx subscription so that the task can release it when cancelled or paused.
     */
    void setSubscription(Subscription subscription);

    double getSpeed();

    int getRetryCount();
}
