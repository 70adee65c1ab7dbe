/*
 * Skips mixing: begin emits 0.5 at once and completes, the same point a full mix reaches after its
 * 50% scaling.
 */
package com.obtara.module.play.mix;

import com.obtara.module.play.mix.upload.PlayWorkUploader;

import rx.Observable;

public class SkipMixTask extends MixTask {


    public SkipMixTask(PlayWorkUploader recordSource) {
        super(recordSource);
    }

    @Override
    public Observable<Double> begin() {
        return Observable.just(.5);
    }
}
