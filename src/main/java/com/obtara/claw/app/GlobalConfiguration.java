package com.obtara.claw.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.a.b.p;
import com.jess.arms.base.h.f_2;
import com.jess.arms.integration.g_2;
import com.jess.arms.utils.ArmsUtils;
import com.squareup.leakcanary.RefWatcher;

import java.util.List;

/**
 * ================================================
 * 这里面放着留给框架的扩展配置,
 * <p>
 * ================================================
 */
@Keep
public final class GlobalConfiguration implements g_2 {

    @Override
    public void applyOptions(Context context, p.b builder) {
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        // Every destroyed fragment is handed to the RefWatcher stored in the app component extras.
        lifecycles.add(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // Expects the entry ClawAppLifecycle.a(Application) puts under the RefWatcher
                // class name, which is RefWatcher.DISABLED.
                RefWatcher refWatcher = (RefWatcher) ArmsUtils.obtainAppComponentFromContext(f.getActivity()).extras().get(RefWatcher.class.getName());
                refWatcher.watch(f);
            }
        });
    }

    @Override
    public void injectAppLifecycle(Context context, List<f_2> lifecycles) {
        // AppLifecycle 是 Application 的代理类,可以在此处为项目加入一些全局事件的监听
        lifecycles.add(new ClawAppLifecycle());
    }

    @Override
    public int priority() {
        // Ordering comes from f_2.a instead of a fixed number.
        return com.jess.arms.integration.f_2.a(this);
    }

}
