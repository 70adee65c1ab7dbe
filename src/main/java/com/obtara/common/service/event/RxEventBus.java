/*
 * RxJava 1 counterpart of the Flowable bus, marked deprecated: post feeds one shared serialized
 * PublishSubject, and observe returns only events of the requested type. Subscribers miss anything
 * posted before they subscribed. The single instance lives in Holder and is created when
 * getInstance first reads it.
 */
package com.obtara.common.service.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

@Deprecated
public class RxEventBus {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * SerializedSubject makes concurrent onNext calls from different threads deliver one at a
     * time.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
    private RxEventBus() {
    }
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final static RxEventBus instance = new RxEventBus();
    }
    public static RxEventBus getInstance() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11003, new Class[0], RxEventBus.class);
      if (result.isSupported) {
        return (RxEventBus) result.result;
      }
        return Holder.instance;
    }
    public void post(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 11001, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        subject.onNext(object);
    }
    @Deprecated
    public rx.Observable<Object> observeAll() {
        // Emits every posted object with no type filtering and, unlike observe, skips the patch
        // proxy check.
        return subject.asObservable();
    }
    public <T> rx.Observable<T> observe(final Class<T> eventType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{eventType}, this, changeQuickRedirect, false, 11002, new Class[]{Class.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        }
        // ofType keeps objects that are instances of eventType, subclasses included, and casts
        // them to it.
        return subject.asObservable().ofType(eventType);
    }
}
