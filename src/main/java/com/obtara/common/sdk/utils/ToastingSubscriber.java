/*
 * RxJava 1 counterpart of ToastingObserver in which the toast flag comes from the constructor.
 * onError prints a non-null error, then toasts a VolleyError when the flag is set and
 * SharedListHolder.enabled is false, or otherwise passes the error to RxErrorHandler2.handleError.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.CallSuper;

import com.android.volley.error.VolleyError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.cache.SharedListHolder;
import com.obtara.common.sdk.utils.rx.RxErrorHandler2;

@Deprecated
public abstract class ToastingSubscriber<T> extends rx.Subscriber<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean toastOnVolleyError;

    /**
     * Leaves toastOnVolleyError false, so every non-null error goes to RxErrorHandler2.
     */
    public ToastingSubscriber() {
    }

    public ToastingSubscriber(boolean toastOnVolleyError) {
        this.toastOnVolleyError = toastOnVolleyError;
    }

    @Override
    public void onNext(T nonNullResult) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    @CallSuper
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10704, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (e != null) {
            e.printStackTrace();
            if (toastOnVolleyError && e instanceof VolleyError) {
                SharedListHolder.getInstance();
                // While SharedListHolder.enabled is true, a Volley error is only printed: it is
                // neither toasted nor sent to RxErrorHandler2.
                if (!SharedListHolder.enabled) {
                    ((VolleyError) e).toastError();
                }
                e.printStackTrace();
            } else {
                RxErrorHandler2.handleError(e);
            }
        }
    }
}
