package com.jess.arms.mvp;

public interface IPresenter {
    /**
     * Called from the presenter's constructor.
     */
    void onStart();

    /**
     * Called from the view's onDestroy.
     */
    void onDestroy();
}
