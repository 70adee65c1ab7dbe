/*
 * Base service that registers with the shared event bus manager when useEventBus returns true,
 * then runs initService. On destroy it unregisters, clears its disposables and drops them. onBind
 * returns null, so clients cannot bind to it.
 */
package com.jess.arms.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.jess.arms.integration.EventBusManager;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseService extends Service {
    protected final String TAG = BaseService.class.getSimpleName();
    protected CompositeDisposable disposables;

    public BaseService() {
    }

    public boolean useEventBus() {
        return true;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (this.useEventBus()) {
            EventBusManager.getInstance().register(this);
        }

        this.initService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.useEventBus()) {
            EventBusManager.getInstance().unregister(this);
        }

        // Cleared before the field is nulled; clearDisposables does nothing while the field is
        // null.
        this.clearDisposables();
        this.disposables = null;
    }

    public abstract void initService();

    protected void clearDisposables() {
        if (this.disposables != null) {
            this.disposables.clear();
        }

    }
}
