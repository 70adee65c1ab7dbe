package com.obtara.claw.login.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.a.b.p;
import com.jess.arms.base.h.f_2;
import com.jess.arms.integration.ConfigModule;

import java.util.List;

@Keep
public final class LoginConfiguration implements ConfigModule {

    @Override
    public void injectAppLifecycle(Context context, List<f_2> lifecycles) {
        lifecycles.add(new SocialInitLifecycle());
    }

    @Override
    public void applyOptions(Context context, p.b builder) {

    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }
}
