/*
 * Bridges an RxJava 1 Subscriber to an RxJava 2 ObservableEmitter: onNext, onError and onCompleted
 * are passed straight on, and the constructor links cancellation both ways.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposables;

import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * 将RxJava 1的Subscriber事件转发给RxJava 2的ObservableEmitter
 */
@Deprecated
public class EmitterSubscriber<T> extends Subscriber<T> {

    private ObservableEmitter<T> emitter;

    public EmitterSubscriber(@NonNull ObservableEmitter<T> emitter) {
        this.emitter = emitter;
        // Disposing the emitter unsubscribes this subscriber, and unsubscribing it completes the
        // emitter.
        emitter.setDisposable(Disposables.fromAction(this::unsubscribe));
        add(Subscriptions.create(() -> EmitterSubscriber.this.emitter.onComplete()));
    }

    @Override
    public void onCompleted() {
        emitter.onComplete();
    }

    /**
     * Subclasses that override onError must call super so the error still reaches the emitter.
     */
    @CallSuper
    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
    }

    @Override
    public void onNext(T t) {
        emitter.onNext(t);
    }

}
