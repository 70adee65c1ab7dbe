/*
 * Process-wide event bus on RxJava 2: post pushes any object into one shared PublishSubject, and
 * observe turns that stream into a Flowable filtered to one type. Because it is a PublishSubject,
 * a subscriber receives only events posted after it subscribes. Holder keeps the single instance,
 * which is built the first time getInstance touches Holder.
 */
package com.obtara.common.service.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class FlowableEventBus {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * toSerialized lets post be called from several threads while the subject still delivers one
     * event at a time.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private FlowableEventBus() {
    }
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final static FlowableEventBus instance = new FlowableEventBus();
    }
    public static FlowableEventBus getInstance() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11006, new Class[0], FlowableEventBus.class);
      if (result.isSupported) {
        return (FlowableEventBus) result.result;
      }
        return Holder.instance;
    }
    public void post(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 11004, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        subject.onNext(object);
    }
    public <T> Flowable<T> observe(final Class<T> eventType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{eventType}, this, changeQuickRedirect, false, 11005, new Class[]{Class.class}, Flowable.class);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        // hide stops callers casting back to the Subject, BUFFER queues events without bound for
        // slow subscribers, and ofType passes instances of eventType and its subclasses.
        return subject.hide().toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
    }
}
