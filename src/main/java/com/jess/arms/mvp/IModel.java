package com.jess.arms.mvp;

/**
 * The model side of MVP; released together with its presenter.
 */
public interface IModel {
    void onDestroy();
}
