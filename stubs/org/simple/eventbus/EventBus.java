package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndroidEventBus (org.simple:androideventbus is not served). Delivers each posted
 * event, on the main thread, to every registered @Subscriber method whose parameter type accepts
 * it; a sticky event is also kept for subscribers that register later.
 */
public final class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final List<Object> stickyEvents = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Subscription {
        final Object subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        unregister(subscriber);
        List<Subscription> added = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    added.add(new Subscription(subscriber, method));
                }
            }
        }
        subscriptions.addAll(added);
        // Kept sticky events reach a subscriber on any register call here, unlike AndroidEventBus,
        // which hands them over only through its separate registerSticky.
        for (Object event : stickyEvents) {
            for (Subscription subscription : added) {
                deliver(subscription, event);
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscriptions.remove(subscription);
            }
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            deliver(subscription, event);
        }
    }

    public void postSticky(Object event) {
        if (event == null) {
            return;
        }
        for (Object old : stickyEvents) {
            if (old.getClass() == event.getClass()) {
                stickyEvents.remove(old);
            }
        }
        stickyEvents.add(event);
        post(event);
    }

    private void deliver(Subscription subscription, Object event) {
        if (!subscription.method.getParameterTypes()[0].isInstance(event)) {
            return;
        }
        Runnable call = () -> {
            if (!subscriptions.contains(subscription)) {
                return;
            }
            try {
                subscription.method.invoke(subscription.subscriber, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + subscription.method, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mainHandler.post(call);
        }
    }
}
