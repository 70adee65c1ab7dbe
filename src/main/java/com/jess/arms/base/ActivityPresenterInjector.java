/*
 * Static helper that assigns a presenter directly to a BaseActivity's mPresenter field, replacing
 * any presenter already there.
 */
package com.jess.arms.base;

import com.jess.arms.mvp.IPresenter;

public final class ActivityPresenterInjector {
    public ActivityPresenterInjector() {
    }

    public static <P extends IPresenter> void injectPresenter(BaseActivity<P> baseActivity, P presenter) {
        baseActivity.mPresenter = presenter;
    }
}
