/*
 * Wraps an RxJava 1 Observable so that a loading dialog stays up while a subscription is active.
 * The two-argument form delegates to the three-argument one with cancelable set to true. Each
 * application of the transformer builds and configures one dialog before anyone subscribes, so all
 * subscribers of the returned Observable share it, and a null context returns the source
 * unchanged.
 */
package com.obtara.module.core.component.widget.loading;

import android.content.Context;

import androidx.annotation.Nullable;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

@Deprecated
public final class RxLoadingTransformers {
    @Deprecated
    public static <U> Observable.Transformer<U, U> loadingTransformer(Context context, @Nullable CharSequence charSequence) {
        // Defaults to a cancelable dialog, so the back key can close it.
        return RxLoadingTransformers.loadingTransformer(context, charSequence, true);
    }

    @Deprecated
    public static <U> Observable.Transformer<U, U> loadingTransformer(final Context context, @Nullable final CharSequence charSequence, final boolean cancelable) {
        return new Observable.Transformer<U, U>(){

            @Override
            public Observable<U> call(Observable<U> source) {
                if (context == null) {
                    return source;
                }
                final LoadingDialog loadingDialog = new LoadingDialog(context);
                loadingDialog.initView();
                loadingDialog.setCancelable(cancelable);
                loadingDialog.setMessage(charSequence);
                // The dialog is shown on subscribe. It is dismissed on completion, on error and on
                // unsubscribe.
                return source.doOnSubscribe(new Action0(){

                    @Override
                    public void call() {
                        loadingDialog.show();
                    }
                }).doOnCompleted(new Action0(){

                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                }).doOnError(new Action1<Throwable>(){

                    @Override
                    public void call(Throwable throwable) {
                        loadingDialog.dismiss();
                    }
                }).doOnUnsubscribe(new Action0(){

                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                });
            }

        };
    }

}
