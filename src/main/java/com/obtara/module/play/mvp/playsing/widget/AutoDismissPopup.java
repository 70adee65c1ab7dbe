/*
 * Hides a popup window by itself after a delay, using an RxJava timer that fires on the Android
 * main thread. Construction creates the subscription holder and arms the timer at once. Each
 * scheduleDismiss call cancels any pending timer before arming a new one, so only the latest one
 * runs. When the timer fires, the popup is dismissed and the holder is dropped before the optional
 * callback runs, and from then on no call can arm a timer again.
 */
package com.obtara.module.play.mvp.playsing.widget;

import rx.android.schedulers.AndroidSchedulers;
import android.view.View;
import android.widget.PopupWindow;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AutoDismissPopup extends PopupWindow {
	/**
	 * Null once dismissAndUnsubscribe has run; scheduleDismiss then returns without arming
	 * anything.
	 */
	protected CompositeSubscription subscription;
	private long autoDismissMillis;

	public AutoDismissPopup(View contentView, int width, int height) {
		this(contentView, width, height, false);
	}

	public AutoDismissPopup(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		contentView.getContext();
		initSubscription();
	}

	private void initSubscription() {
		subscription = new CompositeSubscription();
		startAutoDismiss();
	}

	/**
	 * 立即消失且不再重试
	 */
	public void dismissAndUnsubscribe() {
		if (subscription != null) {
			subscription.clear();
			subscription = null;
		}
		this.dismiss();
	}

	public void startAutoDismiss() {
		scheduleDismiss(null);
	}

	public void scheduleDismiss(final DismissCallback callback) {
		// A negative delay turns the timer off.
		if (subscription == null || autoDismissMillis < 0) {
			return;
		}
		subscription.clear();
		// a delay of 0 falls back to 5 seconds
		subscription.add(
				Observable.timer(autoDismissMillis == 0 ? 5000 : autoDismissMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
						.subscribe(new Action1<Long>() {
							@Override
							public void call(Long aLong) {
								dismissAndUnsubscribe();
								if (callback != null) {
									callback.onDismiss();
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								throwable.printStackTrace();
							}
						}));
	}
}
