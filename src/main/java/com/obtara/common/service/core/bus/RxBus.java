/*
 * RxJava 2 event bus in which a single serialized PublishSubject receives posts and observeOfType
 * hands out filtered Flowables.
 */
package com.obtara.common.service.core.bus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public void post(Object obj) {
        subject.onNext(obj);
    }


    private RxBus() {

    }

    public <T> Flowable<T> observeOfType(final Class<T> type) {
        // hide() keeps callers from casting back to the Subject. BUFFER keeps events unbounded for
        // a slow subscriber. ofType also lets subclasses of type through.
        return subject.hide().toFlowable(BackpressureStrategy.BUFFER).ofType(type);
    }

    private static class InstanceHolder {
        private final static RxBus INSTANCE = new RxBus();
    }

    public static RxBus getInstance() {
        return InstanceHolder.INSTANCE;
    }


}
