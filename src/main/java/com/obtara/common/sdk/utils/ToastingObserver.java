/*
 * An RxJava 2 observer whose onNext and onComplete do nothing. Its onError prints a non-null
 * error, then either lets a VolleyError toast itself when toastOnVolleyError is set, or passes the
 * error to RxErrorHandler2.handleError. Subclasses that override onError must call super, as
 * @CallSuper marks.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.CallSuper;

import com.android.volley.error.VolleyError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.rx.RxErrorHandler2;

import io.reactivex.observers.DefaultObserver;

public class ToastingObserver<T> extends DefaultObserver<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean toastOnVolleyError;

    @Override
    @CallSuper
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10703, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null error is ignored entirely: nothing is printed, toasted or handled.
        if (e != null) {
            e.printStackTrace();
            if (toastOnVolleyError && e instanceof VolleyError) {
                ((VolleyError) e).toastError();
                e.printStackTrace();
            } else {
                RxErrorHandler2.handleError(e);
            }
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {

    }
}
