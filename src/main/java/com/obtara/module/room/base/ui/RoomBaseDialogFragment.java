/*
 * Base for the room module's dialogs. Once the view exists, it listens on the app event bus for
 * Placeholder events and dismisses the dialog when one arrives. On destroy it ends every
 * subscription gathered in mSubscriptions, so subclasses can add their own RxJava 1 or RxJava 2
 * subscriptions to the same holder and have them end with the dialog.
 */
package com.obtara.module.room.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.room.placeholder.Placeholder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base dialog of the room module; dismisses itself when a {@link Placeholder} event is posted.
 */

public class RoomBaseDialogFragment<P extends com.jess.arms.mvp.IPresenter> extends BaseDialogFragment<P> {

    /**
     * Created at construction and open to subclasses; on destroy it is cleared, not replaced.
     */
    protected Subscriptions mSubscriptions = new Subscriptions();

    /**
     * Holds both kinds of subscriptions the room's dialogs make: RxJava 2 disposables (event bus)
     * and RxJava 1 subscriptions (server calls); clear() ends them all.
     */
    public static class Subscriptions {
        private final CompositeDisposable disposables = new CompositeDisposable();
        private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

        public boolean add(io.reactivex.disposables.Disposable disposable) {
            return disposables.add(disposable);
        }

        public void add(rx.Subscription subscription) {
            subscriptions.add(subscription);
        }

        /**
         * Clearing ends the current members but leaves both containers usable, so subscriptions
         * added after a clear are still tracked.
         */
        public void clear() {
            disposables.clear();
            subscriptions.clear();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a subclass having set the field to null.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bus is observed on an io thread, but dismiss() runs on the main thread because it
        // touches the fragment. The returned disposable goes into mSubscriptions so the listener
        // stops on destroy. Each call adds one more listener.
        mSubscriptions.add(FlowableEventBus.getInstance().observe(Placeholder.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(placeholder -> {
            dismiss();
        }));
    }

}
