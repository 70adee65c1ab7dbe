package com.obtara.common.sdk.utils;

import androidx.annotation.CallSuper;

import com.android.volley.error.VolleyError;
import com.obtara.common.sdk.utils.rx.RxErrorHandler2;

import io.reactivex.observers.DefaultObserver;

/**
 * onNext and onComplete do nothing; subclasses override what they need.
 */
public class ToastErrorObserver<T> extends DefaultObserver<T> {
    private boolean showToastOnVolleyError;

    public ToastErrorObserver() {
    }

    @Override
    public void onComplete() {

    }

    /**
     * Overrides must call super so errors still reach RxErrorHandler.
     */
    @CallSuper
    @Override
    public void onError(Throwable e) {
        // A null error is ignored.
        if (e == null) {
            return;
        }
        e.printStackTrace();
        if (showToastOnVolleyError && (e instanceof VolleyError)) {
            VolleyError error = (VolleyError) e;
            error.toastError();
            e.printStackTrace();

            return;
        }

        RxErrorHandler2.handleError(e);
    }

    @Override
    public void onNext(T o) {

    }
}
