/*
 * Provides an RxJava 2 ObservableTransformer that shows a LoadingDialog from subscription until
 * the stream ends or is disposed, and passes the observable through unchanged when the context is
 * null.
 */
package com.obtara.module.core.component.widget.progress;

import android.content.Context;

import androidx.annotation.Nullable;

import io.reactivex.ObservableTransformer;

public final class Rx2LoadingTransformers {

    public static <U> ObservableTransformer<U, U> withLoading(Context context,
                                                              @Nullable CharSequence message) {
        // The two-argument form always makes the dialog cancelable.
        return withLoading(context, message, true);
    }

    public static <U> ObservableTransformer<U, U> withLoading(final Context context,
                                                              @Nullable final CharSequence message,
                                                              final boolean cancelable) {

        return observable -> {

            if (context == null) {
                return observable;
            }

            // Showing goes through LoadingDialog.show, which skips a null or finishing activity
            // context and a dialog that is already showing.
            final LoadingDialog dialog = new LoadingDialog(context);
            dialog.initView();
            dialog.setCancelable(cancelable);
            dialog.setMessage(message);

            // One dialog is made per compose call. doFinally covers completion, error and
            // disposal.
            return observable
                    .doOnSubscribe(disposable -> dialog.show())
                    .doFinally(dialog::dismiss);
        };

    }
}
