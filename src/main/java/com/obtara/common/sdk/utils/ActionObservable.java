/*
 * Adapts an Action into an Observable source: each subscription runs the action once and then
 * completes, or does neither if already disposed; an exception from run() leaves subscribe without
 * onComplete.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;

public class ActionObservable<T> implements ObservableOnSubscribe<T> {

    private final Action action;

    public ActionObservable(@NonNull Action action) {
        this.action = action;
    }

    @Override
    public void subscribe(ObservableEmitter<T> e) throws Exception {
        if (e.isDisposed()) {
            return;
        }
        action.run();
        e.onComplete();
    }
}
