/*
 * Holds back each upstream item and each upstream error until the provider's lifecycle stream
 * emits an event the filter accepts. Errors go through retryWhen: each error waits for a matching
 * event and is then emitted again as an error, which ends the retry handler and so ends the chain
 * with that error instead of resubscribing. Each item becomes its own inner Observable that
 * subscribes to the lifecycle and emits the item, then completes, on the first matching event. If
 * no matching event ever arrives, items and errors wait indefinitely.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.CancellableDisposable;

/**
 * 生命周期过滤,仅仅满足要求的生命周期事件才能透传.
 */
public class LifecycleFilterTransformer<T, L> implements ObservableTransformer<T, T> {
    private LifecycleProvider<L> provider;
    private Predicate<L> filter;

    public LifecycleFilterTransformer(@NonNull LifecycleProvider<L> provider, @NonNull Predicate<L> filter) {
        this.provider = provider;
        this.filter = filter;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.retryWhen(errors -> errors.flatMap(throwable ->
                provider.lifecycle()
                        .filter(filter)
                        .flatMap(l -> Observable.error(throwable))))
                .flatMap(t ->
                        Observable.create(emitter -> {
                            Disposable disposable = provider.lifecycle()
                                    .filter(filter)
                                    .subscribe(l -> {
                                        try {
                                            emitter.onNext(t);
                                            emitter.onComplete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            emitter.onError(e);
                                        }
                                    });

                            // Set after subscribing; if the lifecycle delivers a matching event
                            // synchronously, the emitter has already completed and been disposed,
                            // and RxJava then disposes this newly set lifecycle subscription at
                            // once.
                            emitter.setDisposable(new CancellableDisposable(disposable::dispose));
                        })
                );
    }
}
