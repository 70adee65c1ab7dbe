/*
 * Provides RxJava 1 transformers that wrap an observable with a LoadingDialog shown while it runs.
 * Each call of the returned transformer builds one dialog and hooks it into subscribe, completion,
 * error and unsubscribe. A null context leaves the observable unchanged.
 */
package com.obtara.module.core.component.widget.progress;

import android.content.Context;

import androidx.annotation.Nullable;

import rx.functions.Action0;
import rx.functions.Action1;

@Deprecated
public final class Rx1LoadingTransformers {

    @Deprecated
    public static <U> rx.Observable.Transformer<U, U> withLoading(Context context,
                                               @Nullable CharSequence message) {
        // Defaults to a cancelable dialog.
        return withLoading(context, message, true);
    }

    @Deprecated
    public static <U> rx.Observable.Transformer<U, U> withLoading(final Context context,
                                               @Nullable final CharSequence message,
                                               final boolean cancelable) {

        return new rx.Observable.Transformer<U, U>() {
            @Override
            public rx.Observable<U> call(rx.Observable<U> tObservable) {
                if (context == null) {
                    // No dialog is created without a context, so the stream passes through
                    // untouched.
                    return tObservable;
                }

                // Created once per compose, so every subscriber to the resulting observable shares
                // this dialog; LoadingDialog.show skips showing it again if it is already visible.
                final LoadingDialog dialog = new LoadingDialog(context);
                dialog.initView();
                dialog.setCancelable(cancelable);
                dialog.setMessage(message);

                // Shows the dialog from the first action. It is dismissed on completion, on error
                // and on unsubscribe.
                return tObservable
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                dialog.show();
                            }
                        })
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                dialog.dismiss();
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialog.dismiss();
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                dialog.dismiss();
                            }
                        });
            }
        };
    }
}
