/*
 * Process-wide RxJava 1 event bus that pushes any posted object into one shared PublishSubject.
 * Subscribers see only events posted after they subscribe. The SerializedSubject wrapper lets post
 * be called from several threads.
 */
package com.obtara.common.service.core.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

@Deprecated
public class LegacyRxBus {
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    public static LegacyRxBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void post(Object obj) {
        subject.onNext(obj);
    }

    private LegacyRxBus() {
    }

    @Deprecated
    public Observable<Object> getObservable() {
        return subject.asObservable();
    }

    public <T> Observable<T> observeOfType(Class<T> type) {
        return subject.asObservable().ofType(type);
    }


    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates the
     * instance lazily and only once.
     */
    private static class InstanceHolder {
        private final static LegacyRxBus INSTANCE = new LegacyRxBus();
    }
}
