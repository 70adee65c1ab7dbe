package com.android.volley.p.b;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.error.ErrorMessages;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.android.volley.jsonrequest.ResponseCallback;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.global.Singleton;

import rx.Observable;
import rx.Subscriber;

/**
 * 将 Volley 的回调转发给 RxJava 的 Subscriber。
 */
public class VolleySubscriber<T> implements ResponseCallback<T> {

    /**
     * Set to null after completion, error or cancel, so any later callback finds nothing and does
     * nothing.
     */
    private Subscriber<? super T> subscriber ;

    protected boolean errorToastEnabled = true;



    public VolleySubscriber(Subscriber<? super T> subscriber) {
        this(subscriber, true);
    }

    @Override
    public void onIntermediate() {
        // Completes the subscriber and drops it, so later onSuccess calls are ignored.
        if(subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
        }
        subscriber = null;
    }

    public VolleySubscriber disableErrorToast() {
        this.errorToastEnabled = false;
        return this;
    }

    @Override
    public void cancel() {
        // Exceptions from unsubscribing are only printed, so cancel never throws.
        try {
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.unsubscribe();
            }
            subscriber = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        if(subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
        }
        subscriber = null;
    }



    public VolleySubscriber(Subscriber<? super T> subscriber, boolean async) {

        // In async mode the field is set only inside call, to the subscriber handed to it there,
        // not the one passed here. Until call runs, callbacks find the field null and are ignored.
        if(async) {
            Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(final Subscriber<? super T> sub) {
                    VolleySubscriber.this.subscriber = sub;
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
        } else {
            this.subscriber = subscriber;
        }
    }



    @Override
    public void onErrorResponse(final VolleyError error) {
        error.printStackTrace();
        // Whether this layer shows the error's text is known at once: the flag is set before the
        // error goes on, so an ErrorToastSubscriber downstream does not show the text a second time.
        if (error instanceof NoConnectionError || errorToastEnabled) {
            Singleton.enabled = !(error instanceof NoConnectionError) && !TextUtils.isEmpty(ErrorMessages.getActionErrorText(error));
        }
        // The toast is posted, and finishWithError below does not wait for it.
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // A connection error always clears Singleton.enabled and shows a toast, even after
                // disableErrorToast.
                if (error instanceof NoConnectionError) {
                    Singleton.getInstance();
                    Singleton.enabled = false;
                    Toast.makeText(ArmsUtils.getContext(), "请检查网络连接状态",
                            Toast.LENGTH_SHORT).show();

                } else if (errorToastEnabled) {
                    // With an error text, Singleton.enabled is set true and the text is shown; without
                    // one, it is set false and nothing is shown.
                    if (!TextUtils.isEmpty(ErrorMessages.getActionErrorText(error))) {
                        Singleton.getInstance();
                        Singleton.enabled = true;
                        Toast.makeText(ArmsUtils.getContext(), ErrorMessages.getActionErrorText(error),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Singleton.getInstance();
                        Singleton.enabled = false;
                    }

                }
            }
        }, 100);
        // The subscriber's own error toast (ErrorToastSubscriber) is skipped while this flag is set:
        // set now, for the toast posted above, before the subscriber hears of the error.
        Singleton.enabled = errorToastEnabled && !(error instanceof NoConnectionError) && !TextUtils.isEmpty(ErrorMessages.getActionErrorText(error));
        finishWithError(error);
    }

    @Override
    public void onSuccess(T response) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.onNext(response);
            }
        }
    }

    /**
     * The error is terminal: the subscriber is dropped so no later onNext or onCompleted reaches
     * it.
     */
    private void finishWithError(VolleyError e) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(e);
        }
        subscriber = null;
    }
}
