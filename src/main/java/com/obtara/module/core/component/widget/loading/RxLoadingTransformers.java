package com.obtara.module.core.component.widget.loading;

import android.content.Context;

import androidx.annotation.Nullable;

import rx.d_2;
import rx.functions.Action0;
import rx.functions.Action1;

@Deprecated
public final class RxLoadingTransformers {
    @Deprecated
    public static <U> d_2.c_2<U, U> loadingTransformer(Context context, @Nullable CharSequence charSequence) {
        return RxLoadingTransformers.loadingTransformer(context, charSequence, true);
    }

    @Deprecated
    public static <U> d_2.c_2<U, U> loadingTransformer(final Context context, @Nullable final CharSequence charSequence, final boolean cancelable) {
        // A new dialog is built each time the transformer is applied, so every wrapped source gets
        // its own dialog.
        return new d_2.c_2<U, U>(){

            @Override
            public d_2<U> call(d_2<U> source) {
                // Without a context, the source passes through unchanged and no dialog is shown.
                if (context == null) {
                    return source;
                }
                final LoadingDialog loadingDialog = new LoadingDialog(context);
                loadingDialog.initView();
                loadingDialog.setCancelable(cancelable);
                loadingDialog.setMessage(charSequence);
                // The dialog is shown through b. It is dismissed through both a overloads, one
                // taking no argument and one taking the Throwable.
                return source.b(new Action0(){

                    @Override
                    public void call() {
                        loadingDialog.show();
                    }
                }).a(new Action0(){

                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                }).a(new Action1<Throwable>(){

                    @Override
                    public void call(Throwable throwable) {
                        loadingDialog.dismiss();
                    }
                });
            }

        };
    }

}
