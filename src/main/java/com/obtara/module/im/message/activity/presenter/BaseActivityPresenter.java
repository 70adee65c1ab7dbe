/*
 * Base presenter that holds its activity only weakly and gathers Rx subscriptions so they can be
 * dropped together. Subclasses fetch the activity through getActivity, which returns null once it
 * is collected or destroyed, and register work with addSubscriptions. They also get empty
 * lifecycle hooks to override, and onDestroy clears whatever composite is current.
 */
package com.obtara.module.im.message.activity.presenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jess.arms.mvp.BasePresenter;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基础presenter
 */

public class BaseActivityPresenter<T extends Activity> extends BasePresenter {

    /**
     * Activity 的弱引用
     */
    private WeakReference<T> mActivityRef;

    /**
     * Created lazily by addSubscriptions, or replaced through setCompositeSubscription; null until
     * one of them runs.
     */
    protected CompositeSubscription mSubscriptions;

    public BaseActivityPresenter(T activity) {
        mActivityRef = new WeakReference<>(activity);
    }


    /**
     * 返回存活中的Activity对象，Activity已销毁时返回null
     *
     * @return Activity
     */
    @Nullable
    public
    T getActivity() {
        Activity activity = mActivityRef.get();
        if (activity != null) {
            boolean valid;
            valid = !activity.isDestroyed();
            if (valid) {
                return (T) activity;
            } else
                return null;
        }
        return null;
    }

    @Deprecated
    public
    T getValidActivity() throws RuntimeException {
        // Checks isFinishing rather than isDestroyed, so an activity that is finishing but not yet
        // destroyed is rejected here but still returned by getActivity.
        Activity activity = mActivityRef.get();
        if (activity != null) {
            boolean valid;
            valid = !activity.isFinishing();
            if (valid) {
                return (T) activity;
            } else
                return null;
        }
        return null;
    }

    protected void addSubscriptions(Subscription subscription) {
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }

        mSubscriptions.add(subscription);
    }

    public void onStop() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        if (mSubscriptions != null) {
              // clear unsubscribes every member and empties the composite but leaves it usable for
              // later adds.
              mSubscriptions.clear();
        }
    }

    /**
     * Subscriptions added to a composite replaced here are no longer cleared by onDestroy.
     */
    public void setCompositeSubscription(CompositeSubscription compositeSubscription) {
        this.mSubscriptions = compositeSubscription;
    }

}
