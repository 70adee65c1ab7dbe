/*
 * Adapts a ThrowingCallable into an RxJava 1 OnSubscribe. For a subscriber that is still
 * subscribed, it runs the optional preAction, emits the callable's single result and then
 * completes. Any exception raised along the way goes to onError instead of onCompleted.
 */
package com.obtara.common.sdk.utils;

import io.reactivex.functions.Action;
import rx.Observable;
import rx.Subscriber;

@Deprecated
public class CallableOnSubscribe<T> implements Observable.OnSubscribe<T> {
    private Action preAction;
    private ThrowingCallable<T> callable;

    public CallableOnSubscribe(ThrowingCallable<T> callable) {
        this.callable = callable;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }

        try {
            if (preAction != null) {
                preAction.run();
            }

            // With a null callable, the subscriber gets onCompleted with no value.
            if (callable != null) {
                subscriber.onNext(callable.call());
            }

            // Because onCompleted is inside the try, an exception thrown by the subscriber's own
            // onNext or onCompleted is also delivered to its onError.
            subscriber.onCompleted();

        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    public interface ThrowingCallable<T> {
        T call() throws Exception;
    }
}
