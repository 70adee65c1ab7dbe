/*
 * Resubscribes the upstream after each error once the provider's lifecycle passes its active
 * filter, and listens for connectivity changes so that a reconnect can lead to onActive(). For
 * each error, retryWhen hands the throwable to the optional error consumer and registers a
 * connectivity receiver if the network is reported unavailable. It then waits for one active event
 * after skipping the first. When the network comes back, the receiver unregisters itself and
 * passes the next lifecycle event to onActive() if that event passes the active filter. The
 * registration, the receiver and the doFinally cleanup share the networkReceiver field.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.common.sdk.utils.ToastingObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;

/**
 * Retries the upstream after an error once the lifecycle becomes active again,
 * or once connectivity changes while the lifecycle is active.
 */
public class RetryTransformer<T> implements ObservableTransformer<T, T> {
	private ComponentLifecycleProvider lifecycleSource;
	/**
	 * Holds the receiver that is currently registered, or null. It is a field of the transformer,
	 * so every stream built from one instance shares it.
	 */
	private BroadcastReceiver networkReceiver;
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * May be null; errors then go unreported, but retries still happen.
	 */
	private Consumer<Throwable> errorConsumer;

	public RetryTransformer(@NonNull ComponentLifecycleProvider lifecycleSource, Consumer<Throwable> errorConsumer) {
		this.lifecycleSource = lifecycleSource;
		this.errorConsumer = errorConsumer;
	}

	private void registerNetworkReceiver() {
		// When a patch is registered for this method, the call goes to it instead of the code
		// below; each method and lambda in this file opens with the same check.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15283, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15283, new Class[0], Void.TYPE);
			return;
		}
		// A receiver is registered only while com.android.volley.NetworkUtils.isNetworkUnavailable() returns true. It acts on
		// the first broadcast for which that call returns false.
		if (!com.android.volley.NetworkUtils.isNetworkUnavailable()) {
			return;
		}
		networkReceiver = new BroadcastReceiver() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			@SuppressLint("CheckResult")
			public void onReceive(Context context, Intent intent) {
				PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
				if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 15287, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
					PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 15287, new Class[]{Context.class, Intent.class}, Void.TYPE);
					return;
				}
				// A broadcast that arrives while the network is still reported unavailable is
				// ignored, and the receiver stays registered for the next one.
				if (!com.android.volley.NetworkUtils.isNetworkUnavailable()) {
					lifecycleSource.lifecycle().subscribeWith(new ToastingObserver() {
						public static ChangeQuickRedirect changeQuickRedirect;

						public void handleLifecycleEvent(Lifecycle.Event lifecycle) {
							if (PatchProxy.isSupport(new Object[]{lifecycle}, this, changeQuickRedirect, false, 15288, new Class[]{Lifecycle.Event.class}, Void.TYPE)) {
								PatchProxy.accessDispatchVoid(new Object[]{lifecycle}, this, changeQuickRedirect, false, 15288, new Class[]{Lifecycle.Event.class}, Void.TYPE);
								return;
							}
							cancel();
							// onActive() is called only for an event that passes the same active
							// filter the retry stream waits on; an inactive event does not call
							// it.
							if (lifecycleSource.getActiveFilter().test(lifecycle)) {
								lifecycleSource.onActive();
							}
						}

						@Override
						public void onNext(Object o) {
							if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 15289, new Class[]{Object.class}, Void.TYPE)) {
								PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 15289, new Class[]{Object.class}, Void.TYPE);
								return;
							}
							// Items from lifecycle() are cast to Lifecycle.Event, so an item of
							// another type throws ClassCastException here.
							handleLifecycleEvent((Lifecycle.Event) o);
						}
					});
					// The receiver unregisters itself after its first broadcast with the network
					// available, so it acts at most once.
					ArmsUtils.getContext().unregisterReceiver(this);
					// The field is cleared only if it still points at this receiver, because a
					// later error may have stored a newer receiver that doFinally must still be
					// able to unregister.
					if (networkReceiver == this) {
						networkReceiver = null;
					}
				}
			}
		};
		ArmsUtils.getContext().registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	@Override
	public ObservableSource<T> apply(Observable<T> upstream) {
		if (PatchProxy.isSupport(new Object[]{upstream}, this, changeQuickRedirect, false, 15282, new Class[]{Observable.class}, ObservableSource.class)) {
			return (ObservableSource) PatchProxy.accessDispatch(new Object[]{upstream}, this, changeQuickRedirect, false, 15282, new Class[]{Observable.class}, ObservableSource.class);
		}
		return upstream.retryWhen(error -> {
			if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 15285, new Class[]{Observable.class}, ObservableSource.class)) {
				return (ObservableSource) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 15285, new Class[]{Observable.class}, ObservableSource.class);
			}
			return error.flatMap(throwable -> {
				if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 15286, new Class[]{Throwable.class}, ObservableSource.class)) {
					return (ObservableSource) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 15286, new Class[]{Throwable.class}, ObservableSource.class);
				}
				// The consumer sees each error before the receiver is registered and before the
				// wait for the lifecycle begins.
				if (errorConsumer != null) errorConsumer.accept(throwable);
				registerNetworkReceiver();
				// skip(1) drops the first event delivered on subscribing, so the retry waits for a
				// later active event. Zipping with the one-item just(1) emits at most one pair and
				// then completes: with two errors, each one waits for its own active event and
				// triggers one resubscription.
				return this.lifecycleSource.lifecycle()
					.skip(1)
					.filter(this.lifecycleSource.getActiveFilter())
					.zipWith(Observable.just(1), LifecycleZipper.INSTANCE);
			});
		}).doFinally(() -> {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15284, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15284, new Class[0], Void.TYPE);
				return;
			}
			// Runs on completion, terminal error or disposal, so a receiver that is still waiting is
			// unregistered together with the stream.
			if (networkReceiver != null) {
				ArmsUtils.getContext().unregisterReceiver(networkReceiver);
				networkReceiver = null;
			}
		});
	}

}
