/*
 * RxJava 1 Subscriber whose onNext and onCompleted do nothing and whose onError prints the stack
 * trace. It then either shows a Volley error toast or hands the error to RxErrorHandler2.
 * Subclasses that override onError must call super, as @CallSuper requires, to keep this handling.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.CallSuper;

import com.android.volley.error.VolleyError;
import com.obtara.common.sdk.utils.rx.RxErrorHandler2;
import com.obtara.common.sdk.utils.global.Singleton;

import rx.Subscriber;

@Deprecated
public abstract class ErrorToastSubscriber<T> extends Subscriber<T> {
    private boolean showToastOnVolleyError;

    public ErrorToastSubscriber(boolean showToastOnVolleyError) {
        this.showToastOnVolleyError = showToastOnVolleyError;
    }

    /**
     * Leaves the flag false, so every error goes to RxErrorHandler2.
     */
    public ErrorToastSubscriber() {
    }

    @Override
    public void onCompleted() {

    }

    @CallSuper
    @Override
    public void onError(Throwable e) {
        if (e == null) {
            return;
        }
        e.printStackTrace();
        // With the flag set, a VolleyError never reaches RxErrorHandler2. Its toast appears only
        // while Singleton.enabled is false.
        if (showToastOnVolleyError && (e instanceof VolleyError)) {
            VolleyError error = (VolleyError) e;
            Singleton.getInstance();
            if (!Singleton.enabled) {
                error.toastError();
            }
            e.printStackTrace();

            return;
        }

        RxErrorHandler2.handleError(e);
    }

    @Override
    public void onNext(T o) {

    }
}
