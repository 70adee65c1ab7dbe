/*
 * Operator that holds back each upstream item, and each upstream error, until the provider's
 * lifecycle stream emits an event accepted by the filter.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.CancellableDisposable;

public class LifecycleBindTransformer<T, L> implements ObservableTransformer<T, T> {
    private LifecycleProvider<L> provider;
    private Predicate<L> filter;

    public LifecycleBindTransformer(@NonNull LifecycleProvider<L> provider, @NonNull Predicate<L> filter) {
        this.provider = provider;
        this.filter = filter;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // On error, the retry signal waits for a matching lifecycle event and then re-raises the
        // same throwable, so the error ends the stream at that moment and no retry happens.
        return upstream.retryWhen(observable ->
                observable.flatMap(throwable -> provider
                        .lifecycle()
                        .filter(filter)
                        .flatMap(o -> Observable.error(throwable))))
                .flatMap(t -> Observable.create(emitter ->
                emitter.setDisposable(new CancellableDisposable(provider
                        .lifecycle()
                        .filter(filter)
                        .subscribe(o -> {
                            try {
                                emitter.onNext(t);
                                emitter.onComplete();
                            } catch (Exception e) {
                                e.printStackTrace();
                                emitter.onError(e);
                            }
                        })::dispose))));
    }
}
