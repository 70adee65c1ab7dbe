/*
 * Contract for a playable task, with start, cancel and remove controls, identity, state, position,
 * and streams of progress and volume.
 */
package com.obtara.common.service.task;

import rx.Observable;

public interface PlayItem {
    void start();

    void cancel();

    boolean remove();

    int getState();

    String getUrl();

    String getTaskId();

    int getPosition();

    Observable<Integer> observeProgress();

    Observable<Double> observeVolume();
}
