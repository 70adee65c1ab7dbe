/*
 * Receives the fragment lifecycle events of any FragmentManager it is registered with, but acts on
 * only one of them. When a fragment is created, it logs the fragment and turns on instance
 * retention. Every other callback is left empty, so those events pass through with no effect.
 */
package com.obtara.common.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.utils.CLog;

/**
 * 监听框架中 {@link Fragment} 的生命周期
 */
public class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * Log tag for the creation message below.
     */
    private static final String TAG = "FragmentLifecycleCallbacks";

    /**
     * 创建时让 {@link Fragment} 保留实例, 配置变更时不重新创建
     */
    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {

        CLog.d(TAG, f + " - onFragmentCreated");

        // This applies to every fragment created under the registered manager, whether or not that
        // fragment asked to be retained.
        f.setRetainInstance(true);
    }

    /**
     * The overrides from here down have empty bodies, so view, start, resume, pause, stop, save,
     * destroy, attach and detach events pass with no action.
     */
    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {


    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {


    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {


    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {


    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {


    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {


    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {


    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {


    }


    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {

    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {

    }
}
