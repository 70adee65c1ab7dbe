/*
 * Turns an androidx owner's lifecycle events into an Rx stream and offers transformers that end or
 * hold back streams by lifecycle state. The observer callback and the manual onActive, onInactive
 * and onCompleted methods all push into one shared subject.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.trello.lifecycle2.android.lifecycle.RxLifecycleAndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

public final class RxAndroidLifecycle implements ExtendedLifecycleProvider, LifecycleObserver {
    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a bind transformer can
     * react at once to the state already reached.
     */
    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject;

    public static RxAndroidLifecycle createLifecycleProvider(LifecycleOwner owner) {
        return new RxAndroidLifecycle(owner);
    }

    private RxAndroidLifecycle(LifecycleOwner owner) {
        lifecycleSubject = BehaviorSubject.create();
        // Registration happens in the constructor, so events start flowing as soon as the factory
        // returns.
        owner.getLifecycle().addObserver(this);
    }

    @NonNull
    public <T> ObservableTransformer<T, T> bindToActive() {
        // Items are delivered only once ON_RESUME is seen, including one replayed by the subject.
        return new LifecycleBindTransformer<>(this, getActiveFilter());
    }

    @Override
    @NonNull
    @CheckResult
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public LifecycleEventFilter<Lifecycle.Event> getInactiveFilter() {
        return new LifecycleEventFilter<>(Lifecycle.Event.ON_PAUSE);
    }

    @NonNull
    public LifecycleEventFilter<Lifecycle.Event> getActiveFilter() {
        return new LifecycleEventFilter<>(Lifecycle.Event.ON_RESUME);
    }

    @Override
    @NonNull
    @CheckResult
    public <T> LifecycleTransformer<T> bindToDestroy() {
        return bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    @NonNull
    @CheckResult
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream on the event that pairs with the current one, rather than on a fixed
        // event.
        return RxLifecycleAndroidLifecycle.bindLifecycle(lifecycleSubject);
    }

    @Override
    @NonNull
    @CheckResult
    public Observable<Lifecycle.Event> lifecycle() {
        // hide() hands out a read-only view so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onEvent(LifecycleOwner provider, Lifecycle.Event event){
        lifecycleSubject.onNext(event);
        // After ON_DESTROY the observer unregisters itself, so it does not stay attached to a
        // finished owner.
        if (event == Lifecycle.Event.ON_DESTROY) {
            provider.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Pushes ON_DESTROY by hand, ending destroy-bound streams without the owner itself being
     * destroyed.
     */
    public void onCompleted() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * ON_RESUME releases items held by bindToActive.
     */
    public void onActive() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_RESUME);
    }

    public void onInactive() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_PAUSE);
    }
}
