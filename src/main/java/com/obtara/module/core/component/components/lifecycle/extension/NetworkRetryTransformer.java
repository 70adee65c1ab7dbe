/*
 * Resubscribes an upstream Observable after an error once the screen is active again. On each
 * error the optional errorConsumer is told, a connectivity receiver is registered if the network
 * is unavailable, and retryWhen waits for a later lifecycle event that passes the provider's
 * active filter before resubscribing. When connectivity returns, the receiver unregisters itself
 * and calls provider.onActive if the first lifecycle event it observes passes the active filter.
 * The receiver field is shared by the error path, the receiver itself and doFinally, which
 * unregisters whatever receiver is still stored when the chain ends or is disposed.
 */
package com.obtara.module.core.component.components.lifecycle.extension;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.android.volley.NetworkUtils;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;

/**
 * 增强型网络重试,具有网络检测和网络重试功能
 */
public class NetworkRetryTransformer<T> implements ObservableTransformer<T, T> {
    private ExtendedLifecycleProvider provider;
    private Consumer<Throwable> errorConsumer;
    /**
     * Receiver currently registered by this transformer, or null when none is registered.
     */
    private BroadcastReceiver receiver;

    public NetworkRetryTransformer(@NonNull ExtendedLifecycleProvider provider, Consumer<Throwable> errorConsumer) {
        this.provider = provider;
        this.errorConsumer = errorConsumer;
    }

    private void registerNetworkReceiver() {
        // Only when offline; when the network is up no receiver is made and the retry depends on
        // the lifecycle alone.
        if (NetworkUtils.isNetworkUnavailable()) {
            receiver = new BroadcastReceiver() {
                @SuppressLint("CheckResult")
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!NetworkUtils.isNetworkUnavailable()) {
                        // The observer calls cancel() on the first event it receives, so only that
                        // one event is checked against the active filter.
                        provider.lifecycle().subscribeWith(new ToastErrorObserver<Lifecycle.Event>() {
                            @Override
                            public void onNext(Lifecycle.Event event) {
                                cancel(); // 取消订阅

                                if (provider.getActiveFilter().test(event)) {
                                    provider.onActive();
                                }
                            }
                        });

                        ArmsUtils.getContext().unregisterReceiver(this); // 注销网络监听
                        // Clears the field only if it still points to this receiver, so a newer
                        // receiver stored by a later error stays reachable for doFinally.
                        if (receiver == this) {
                            receiver = null;
                        }
                    }
                }
            };

            ArmsUtils.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // Each upstream error maps to one retry signal; the handler never emits an error itself,
        // so errors never end the chain here.
        return upstream.retryWhen(errors -> errors.flatMap(throwable -> {
                    if (errorConsumer != null) {
                        errorConsumer.accept(throwable); // 接收错误
                    }

                    registerNetworkReceiver(); // 注册网络监听

                    // skip(1) drops the first lifecycle event after each error, so a retry needs a
                    // later event that passes the active filter.
                    return provider.lifecycle()
                            .skip(1)
                            .filter(provider.getActiveFilter())
                            .zipWith(Observable.just(1), LifecycleZipper.INSTANCE);
                }
        )).doFinally(() -> {
            // Runs on completion, error or disposal and unregisters a receiver that never saw
            // connectivity come back.
            if (receiver != null) {
                ArmsUtils.getContext().unregisterReceiver(receiver);
                receiver = null;
            }
        });
    }
}
