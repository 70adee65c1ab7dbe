package com.jess.arms.integration;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.utils.ArmsUtils;

/**
 * Sets up each IFragment when it is created (its component and its event-bus registration), has it
 * load its data once its activity is created, and unregisters it when it is destroyed.
 */
public class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        if (f instanceof IFragment) {
            IFragment iFragment = (IFragment) f;
            if (iFragment.useEventBus()) {
                EventBusManager.getInstance().register(f);
            }
            Context context = f.getActivity() != null ? f.getActivity() : f.getContext();
            iFragment.setupFragmentComponent(ArmsUtils.obtainAppComponentFromContext(context));
        }
    }

    /** The fragment's data set-up, once its activity is created (MVPArms' IFragment contract). */
    @Override
    public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        if (f instanceof IFragment) {
            ((IFragment) f).initData(savedInstanceState);
        }
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        if (f instanceof IFragment && ((IFragment) f).useEventBus()) {
            EventBusManager.getInstance().unregister(f);
        }
    }
}
