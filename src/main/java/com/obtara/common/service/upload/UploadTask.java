/*
 * Declares an upload job that callers drive through state, pause and progress setters and watch
 * through rx Observables of the same values, plus thumbnail progress and speed. A task knows its
 * file path, its UploadMessage, its users and an optional parent task, holds an rx Subscription,
 * and can be reset, cancelled or removed, with remove reporting a boolean.
 */
package com.obtara.common.service.upload;

import com.obtara.common.service.base.UserBase;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * 上传任务
 */
public interface UploadTask {

    void reset();

    String getTaskId();

    int getState();

    void setState(int newState);

    boolean isRunning();

    int getAttemptCount();

    void setSubscription(Subscription subscription);

    void setPaused(boolean paused);

    boolean isPaused();

    void setParent(UploadTask parent);

    String getFilePath();

    UploadMessage getMessage();

    double getProgress();

    void setProgress(double p);

    boolean isFinished();

    Observable<Double> getThumbProgressChanges();

    Observable<Double> getProgressSpeedChanges();

    int getRetryCount();

    void cancel();

    boolean remove();

    Observable<Boolean> getPausedChanges();

    Observable<Double> getProgressChanges();

    Observable<Integer> getStateChanges();

    List<UserBase> getUsers();

}
