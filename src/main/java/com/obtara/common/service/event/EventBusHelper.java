/*
 * A single process-wide event bus: post pushes any object into one serialized PublishSubject, and
 * observe returns a buffered Flowable filtered to one type. Subscribers get only events posted
 * after they subscribe, and serialization lets several threads post at once.
 */
package com.obtara.common.service.event;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class EventBusHelper {

    private final Subject<Object> subject;

    private EventBusHelper() {
        subject = PublishSubject.create().toSerialized();
    }

    private static class Holder {
        private static final EventBusHelper INSTANCE = new EventBusHelper();
    }

    public static EventBusHelper getInstance() {
        return Holder.INSTANCE;
    }

    public <T> Flowable<T> observe(Class<T> type) {
        return subject.hide().toFlowable(BackpressureStrategy.BUFFER).ofType(type);
    }

    public void post(Object event) {
        subject.onNext(event);
    }
}
