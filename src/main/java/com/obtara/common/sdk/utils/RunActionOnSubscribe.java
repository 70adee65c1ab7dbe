/*
 * Wraps an RxJava Action as an Observable source that runs the action once per subscription, emits
 * no items, then completes.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;

public class RunActionOnSubscribe<T> implements ObservableOnSubscribe<T> {
    private final Action action;

    public RunActionOnSubscribe(@NonNull Action action) {
        this.action = action;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        // Already-disposed subscribers skip the action entirely.
        if (emitter.isDisposed()) {
            return;
        }
        // A throw here skips onComplete; Observable.create reports it as onError.
        action.run();
        emitter.onComplete();
    }
}
