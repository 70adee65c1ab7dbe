package com.obtara.module.play.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.a.b.p;
import com.jess.arms.base.h.f_2;
import com.jess.arms.integration.g_2;

import java.util.List;

/**
 * lib模块下组件生命周期管理类
 */
@Keep
public final class GlobalConfiguration implements g_2 {
    @Override
    public void applyOptions(Context context, p.b builder) {
    }

    @Override
    public void injectAppLifecycle(Context context, List<f_2> lifecycles) {
        //添加组件app生命周期回调
        lifecycles.add(new PlayAppLifecycle());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

    @Override
    public int priority() {
        return com.jess.arms.integration.f_2.a(this);
    }


}
