package com.obtara.module.room.app;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.jess.arms.a.b.p;
import com.jess.arms.base.h.f_2;
import com.jess.arms.integration.g_2;

import java.util.List;

/**
 * Adds this module's app and activity lifecycle hooks; builder options and fragment callbacks are
 * left unchanged.
 */
public final class GlobalConfiguration implements g_2 {

    @Override
    public void applyOptions(Context context, p.b builder) {

    }

    @Override
    public void injectAppLifecycle(Context context, List<f_2> list) {
        list.add(new AppInitializer());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> list) {
        list.add(new RoomActivityLifecycleCallbacks());
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> list) {

    }

    @Override
    public int priority() {
        // Priority comes from a shared helper that is given this instance.
        return com.jess.arms.integration.f_2.a(this);
    }
}
