package com.obtara.module.core.component.widget.loading;

import android.content.Context;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

/**
 * RxJava 2 form of RxLoadingDialog.
 */
public final class ObservableLoadingDialog{
    public static ChangeQuickRedirect changeQuickRedirect;

     public ObservableLoadingDialog() {
    }

    /**
     * <b>默认可以点击返回键取消 {@link #loadingTransformer(Context, CharSequence, boolean)}</b>
     *
     * @param context 上下文
     * @param message 加载时的提示信息
     * @param <U>     泛型
     * @return ObservableTransformer
     * @see #loadingTransformer(Context, CharSequence, boolean)
     */
    public static <U> ObservableTransformer<U, U> loadingTransformer(final Context context, @Nullable final CharSequence message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 15655, new Class[]{Context.class, CharSequence.class}, ObservableTransformer.class);
        if (result.isSupported) {
            return (ObservableTransformer) result.result;
        }
        // Defaults to cancelable, so the back key can close the dialog.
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
     * @return ObservableTransformer
     */
    public static <U> ObservableTransformer<U, U> loadingTransformer(final Context context, @Nullable final CharSequence message, final boolean cancelable) {
        // One dialog per applied stream. Subscribing the result twice reuses that dialog, and
        // show() is skipped while it is showing.
        return observable -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), message, observable}, null, changeQuickRedirect, true, 15657, new Class[]{Context.class, boolean.class, CharSequence.class, Observable.class}, ObservableSource.class);
            if (result.isSupported) {
                return (ObservableSource) result.result;
            }
            // With a null context the stream is returned unchanged and no dialog is made.
            if (context == null) {
                return observable;
            } else {
                final LoadingDialog dialog = new LoadingDialog(context);
                dialog.initView();
                dialog.setCancelable(cancelable);
                dialog.setMessage(message);
                // Dismissal runs on onComplete or onError. Disposing the subscription does
                // not trigger doOnTerminate, so doOnDispose dismisses the dialog in that case.
                return observable.doOnSubscribe(disposable -> {
                    if (PatchProxy.proxy(new Object[]{dialog, disposable}, null, changeQuickRedirect, true, 15658, new Class[]{LoadingDialog.class, Disposable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dialog.show();
                }).doOnTerminate(dialog::dismiss).doOnDispose(dialog::dismiss);
            }
        };
    }

}
