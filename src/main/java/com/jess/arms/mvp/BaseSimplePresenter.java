package com.jess.arms.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * A presenter with a view but no model; its RxJava 1 subscriptions end with it.
 */
public class BaseSimplePresenter<V extends IView> implements IPresenter {
    protected final String TAG = this.getClass().getSimpleName();
    protected V mRootView;
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BaseSimplePresenter() {
        onStart();
    }

    public BaseSimplePresenter(V rootView) {
        this.mRootView = rootView;
        onStart();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        mSubscriptions.clear();
        mRootView = null;
    }
}
