package com.obtara.common.service.task;

import rx.d_2;

/**
 * Each item exposes its id, url, state and position; start, cancel and remove act on it.
 */
public interface PlayItem {
    void start();

    void cancel();

    boolean remove();

    int getState();

    String getUrl();

    String getTaskId();

    int getPosition();

    d_2<Integer> observeProgress();

    d_2<Double> observeVolume();
}
