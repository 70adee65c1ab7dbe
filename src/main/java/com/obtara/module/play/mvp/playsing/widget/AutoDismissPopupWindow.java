/*
 * PopupWindow that closes itself after a delay. Building the window creates a
 * CompositeSubscription and starts an RxJava timer on the Android main thread right away, so the
 * countdown begins at construction, not when the window is shown. scheduleDismiss replaces any
 * pending timer. When the timer fires, the window closes through cancelAndDismiss and an optional
 * GuideView.DismissListener is then told. cancelAndDismiss clears the holder and sets it to null,
 * so no later timer can be scheduled on this instance.
 */
package com.obtara.module.play.mvp.playsing.widget;

import rx.android.schedulers.AndroidSchedulers;
import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 自动消失的 PopupWindow
 */

public class AutoDismissPopupWindow extends PopupWindow {
    /**
     * Robust patch hook: each method first asks PatchProxy, and when the answer isSupported a
     * loaded patch has handled the call, so the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds at most one pending dismiss timer, because scheduleDismiss clears it before adding;
     * null after cancelAndDismiss, which makes every later schedule call a no-op.
     */
    protected CompositeSubscription disposable;
    /**
     * Timer delay in milliseconds: 0 falls back to 5000 ms and a negative value schedules nothing.
     */
    private long dismissDelayMillis;

    public AutoDismissPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }


    public AutoDismissPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        contentView.getContext();
        initSubscription();
    }

    private void initSubscription() {
        // Runs from the constructor, so the auto-dismiss timer is already running before any show
        // call.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23595, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        disposable = new CompositeSubscription();
        startAutoDismiss();
    }

    public void cancelAndDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23597, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (disposable != null) {
            // Unsubscribing here also stops a timer that is still pending, so an early manual
            // close does not lead to a second dismiss later.
            disposable.clear();
            disposable = null;
        }
        dismiss();
    }

    public void startAutoDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        scheduleDismiss(null);
    }

    public void scheduleDismiss(final GuideView.DismissListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23598, new Class[]{GuideView.DismissListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // No timer after cancelAndDismiss or with a negative delay, e.g. -1 returns here with the
        // window left open.
        if (disposable == null || dismissDelayMillis < 0) {
            return;
        }
        // Drops the previous timer so that calling this again restarts the countdown instead of
        // stacking dismisses.
        disposable.clear();
        // 未设置延时则默认 5 秒后消失
        disposable.add(Observable.timer(dismissDelayMillis == 0 ? 5000L : dismissDelayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1() {
            // The listener is called only after the window has been dismissed and the subscription
            // has been cleared.
            public void onTimeout(Long aLong) {
                if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 23601, new Class[]{Long.class}, Void.TYPE).isSupported) {
                    return;
                }
                cancelAndDismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            // Raw Action1 passes an Object, so it is cast back to the Long that the timer emits.
            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 23602, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onTimeout((Long) obj);
            }
        }, new Action1() {
            // Timer errors are only printed; the window stays open.
            public void onError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 23603, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                throwable.printStackTrace();
            }

            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 23604, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onError((Throwable) obj);
            }
        }));
    }
}
