/*
 * Returns an RxJava 2 transformer that wraps an Observable with a loading dialog. A null context
 * returns the stream unchanged.
 */
package com.obtara.module.core.component.widget.loading;

import android.content.Context;

import androidx.annotation.Nullable;

import io.reactivex.ObservableTransformer;

public final class LoadingTransformer
{
    public static <U> ObservableTransformer<U, U> loadingTransformer(final Context context, @Nullable final CharSequence message, final boolean cancelable)
    {
        return observable -> {
            if (context == null)
                return observable;
            // The dialog is built once, when the transformer is applied, so every subscription to
            // the returned Observable shares this one dialog.
            final LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.initView();
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setMessage(message);
            // Shown when subscribed, and dismissed when the stream completes, errors or is disposed.
            return observable.doOnSubscribe(disposable -> loadingDialog.show())
                    .doFinally(loadingDialog::dismiss);

        };
    }

}
