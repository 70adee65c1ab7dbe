/*
 * Holds an observable to a lifecycle in two ways: after an upstream error it resubscribes only
 * once lifecycle() emits an event that passes the predicate, and each value is held back until
 * such an event arrives. Errors go through retryWhen, where each throwable becomes a wait for one
 * matching event. Each value is then wrapped in its own Observable.create that listens to
 * lifecycle() and releases the value on the first matching event.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.CancellableDisposable;

/**
 * Retries after an error once the lifecycle matches the predicate, and holds back
 * each emitted value until the lifecycle matches it.
 */
public class LifecycleRetryTransformer<T, L> implements ObservableTransformer<T, T> {
	private LifecycleProvider<L> lifecycleProvider;
	private Predicate<L> lifecyclePredicate;
	public static ChangeQuickRedirect changeQuickRedirect;

	public LifecycleRetryTransformer(@NonNull LifecycleProvider<L> lifecycleProvider, @NonNull Predicate<L> lifecyclePredicate) {
		this.lifecycleProvider = lifecycleProvider;
		this.lifecyclePredicate = lifecyclePredicate;
	}

	@Override
	public ObservableSource<T> apply(Observable<T> upstream) {
		// When a patch is registered for this method, the call goes to it and its result is
		// returned instead of running the code below; every method and lambda here opens with the
		// same check.
		if (PatchProxy.isSupport(new Object[]{upstream}, this, changeQuickRedirect, false, 15275, new Class[]{Observable.class}, ObservableSource.class)) {
			return (ObservableSource) PatchProxy.accessDispatch(new Object[]{upstream}, this, changeQuickRedirect, false, 15275, new Class[]{Observable.class}, ObservableSource.class);
		}
		// retryWhen resubscribes upstream each time the returned observable emits, and each
		// upstream error arrives as one item of error.
		return upstream.retryWhen(error -> {
			if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 15279, new Class[]{Observable.class}, ObservableSource.class)) {
				return (ObservableSource) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 15279, new Class[]{Observable.class}, ObservableSource.class);
			}
			return error.flatMap(t -> {
				if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 15280, new Class[]{Throwable.class}, ObservableSource.class)) {
					return (ObservableSource) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 15280, new Class[]{Throwable.class}, ObservableSource.class);
				}
				// take(1) caps each error at one matching event, so each error causes at most one
				// resubscription; if no event ever matches, upstream is not resubscribed.
				return this.lifecycleProvider.lifecycle().filter(this.lifecyclePredicate).take(1)
					.flatMap(event -> PatchProxy.isSupport(new Object[]{t, event}, null, changeQuickRedirect, true, 15281, new Class[]{Throwable.class, Object.class}, ObservableSource.class) ? (ObservableSource) PatchProxy.accessDispatch(new Object[]{t, event}, null, changeQuickRedirect, true, 15281, new Class[]{Throwable.class, Object.class}, ObservableSource.class) : Observable.just(event));
			});
		}).flatMap(value -> {
			if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 15276, new Class[]{Object.class}, ObservableSource.class)) {
				return (ObservableSource) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 15276, new Class[]{Object.class}, ObservableSource.class);
			}
			// Each value gets its own subscription to lifecycle(), so several values can be
			// waiting for a match at the same time.
			return Observable.create(emitter -> {
				if (PatchProxy.isSupport(new Object[]{value, emitter}, this, changeQuickRedirect, false, 15277, new Class[]{Object.class, ObservableEmitter.class}, Void.TYPE)) {
					PatchProxy.accessDispatchVoid(new Object[]{value, emitter}, this, changeQuickRedirect, false, 15277, new Class[]{Object.class, ObservableEmitter.class}, Void.TYPE);
					return;
				}
				Disposable disposable = this.lifecycleProvider.lifecycle().filter(this.lifecyclePredicate)
					.subscribe(event -> {
						if (PatchProxy.isSupport(new Object[]{emitter, value, event}, null, changeQuickRedirect, true, 15278, new Class[]{ObservableEmitter.class, Object.class, Object.class}, Void.TYPE)) {
							PatchProxy.accessDispatchVoid(new Object[]{emitter, value, event}, null, changeQuickRedirect, true, 15278, new Class[]{ObservableEmitter.class, Object.class, Object.class}, Void.TYPE);
							return;
						}
						try {
							// onComplete also disposes the emitter and, through setDisposable, the
							// lifecycle subscription, so the value is released once and later
							// matches are ignored.
							emitter.onNext(value);
							emitter.onComplete();
						} catch (Exception e) {
							// An exception thrown by downstream onNext is printed and routed to
							// onError instead of escaping into the lifecycle source.
							e.printStackTrace();
							emitter.onError(e);
						}
					});
				// This runs after subscribe returns: if a matching event arrived synchronously and
				// already completed the emitter, setDisposable on the disposed emitter disposes
				// the subscription at once.
				emitter.setDisposable(new CancellableDisposable(disposable::dispose));
			});
		});
	}

}
