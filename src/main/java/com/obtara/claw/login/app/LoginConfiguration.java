/*
 * Registers the login module as a ConfigModule. Its only effect is to add SocialInitLifecycle to
 * the application lifecycles, so the social SDK is set up when the Application is created. The
 * other three hooks add nothing. @Keep stops code shrinking from removing or renaming the class.
 */
package com.obtara.claw.login.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.integration.ConfigModule;

import java.util.List;

@Keep
public final class LoginConfiguration implements ConfigModule {

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        lifecycles.add(new SocialInitLifecycle());
    }

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }
}
