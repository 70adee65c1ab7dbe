package com.obtara.common.service.transfer;

import com.obtara.common.service.base.UserBase;

import java.util.List;

import rx.d;
import rx.k;

/**
 * One file transfer. It exposes progress, bytes, speed, result and error code, plus cancel, pause,
 * retry count and state.
 */
public interface TransferTask {

    String getFilePath();

    String getUrl();

    void setProgress(double progress);

    List<UserBase> getUsers();

    int getIndex();

    d<Double> observeProgress();

    void setCallback(TransferTask callback);

    void cancel();

    boolean isCompleted();

    boolean isCanceled();

    boolean isRunning();

    boolean remove();

    void pause();

    d<Boolean> observeResult();

    d<Double> observeBytes();

    d<Integer> observeErrorCode();

    d<Double> observeSpeed();

    PublishTask getPublishTask();

    void setPaused(boolean paused);

    void setState(int state);

    int getState();

    void setSubscription(k subscription);

    double getSpeed();

    int getRetryCount();
}
