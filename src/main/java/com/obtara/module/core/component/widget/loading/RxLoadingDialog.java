/*
 * Builds RxJava 1 transformers that show a LoadingDialog when the wrapped observable is subscribed
 * and dismiss it when the stream completes or fails. The two-argument form delegates to the
 * three-argument form with cancelable set to true. Each application of the transformer creates and
 * configures one dialog, then chains doAfterTerminate, doOnSubscribe and doOnError around the
 * source; a null context returns the source unchanged with no dialog. Most methods and callbacks
 * first ask PatchProxy, and when it reports isSupported, its result replaces the body.
 */
package com.obtara.module.core.component.widget.loading;

import android.content.Context;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action0;
import rx.functions.Action1;

@Deprecated
public final class RxLoadingDialog{
    public static ChangeQuickRedirect changeQuickRedirect;

    public RxLoadingDialog() {
    }


    /**
     * <b>默认可以点击返回键取消 {@link #loadingTransformer(Context, CharSequence, boolean)}</b>
     *
     * @param context 上下文
     * @param message 加载时的提示信息
     * @param <U>     泛型
     * @return Transformer
     * @see #loadingTransformer(Context, CharSequence, boolean)
     */
    @Deprecated
    public static <U> rx.Observable.Transformer<U, U> loadingTransformer(final Context context, @Nullable final CharSequence message) {
        // Back-key cancellation is allowed by default here.
        return loadingTransformer(context, message, true);
    }

    /**
     * 显示与取消Loading的转换器
     * <p>
     * 在订阅时显示,结束之后取消
     * 如CLOSE、ERROR等状态
     *
     * @param context    上下文
     * @param message    加载时的提示信息
     * @param cancelable 是否可以点击返回键取消
     * @param <U>        泛型
     * @return Transformer
     */
    @Deprecated
    public static <U> rx.Observable.Transformer<U, U> loadingTransformer(final Context context, @Nullable final CharSequence message, final boolean cancelable) {
        return new rx.Observable.Transformer<U, U>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public rx.Observable<U> call(rx.Observable<U> observable) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{observable}, this, changeQuickRedirect, false, 15648, new Class[]{rx.Observable.class}, rx.Observable.class);
                if (result.isSupported) {
                    return (rx.Observable) result.result;
                }
                // Without a context no dialog can be built, so the observable passes through with
                // no loading UI.
                if (context == null) {
                    return observable;
                } else {
                    // Built when the transformer is applied, but only shown on subscribe.
                    final LoadingDialog dialog = new LoadingDialog(context);
                    dialog.initView();
                    dialog.setCancelable(cancelable);
                    dialog.setMessage(message);
                    // One dialog is shared by every subscription to the returned observable,
                    // because it is created once per call of this method rather than once per
                    // subscribe.
                    return observable
                            .doAfterTerminate(new Action0() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15653, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Runs after onCompleted or onError has reached the
                                    // subscriber, so on an error the dialog is dismissed here and
                                    // also in doOnError.
                                    dialog.dismiss();
                                }
                            })
                            .doOnSubscribe(new Action0() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15652, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dialog.show();
                                }
                            })
                            .doOnError(new Action1<Throwable>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(final Throwable throwable) {
                                    if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 15650, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Dismisses as soon as the error passes through, before the
                                    // downstream onError runs.
                                    dialog.dismiss();
                                }
                            });
                }
            }
        };
    }


}
