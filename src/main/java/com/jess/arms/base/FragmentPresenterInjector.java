/*
 * Static helper that assigns a presenter directly to a BaseFragment's mPresenter field; a replaced
 * presenter gets no destroy call here.
 */
package com.jess.arms.base;

import com.jess.arms.mvp.IPresenter;

public final class FragmentPresenterInjector {
    public FragmentPresenterInjector() {
    }

    public static <P extends IPresenter> void injectPresenter(BaseFragment<P> baseFragment, P presenter) {
        baseFragment.mPresenter = presenter;
    }
}
