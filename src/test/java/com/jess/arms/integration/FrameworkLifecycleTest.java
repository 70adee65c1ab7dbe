/*
 * TestApp, a BaseApplication, is the application Robolectric creates for this class, so the
 * framework's start runs before each test. The first test checks what that start left behind. It
 * then makes the manifest metadata name RecordingModule and takes a new AppDelegateImpl through
 * attachBaseContext, onCreate and onTerminate by hand. The module appends each step it sees to the
 * static calls list, and the test asserts their order. The second test builds TestActivity and
 * checks that the component it received is the app's own, and that the app manager tracks the
 * activity.
 */
package com.jess.arms.integration;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.routes.RouteIndex;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.base.delegate.AppDelegateImpl;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The framework's start: ConfigModules found in the manifest and applied, their lifecycles run,
 * and each activity's component set up with the app component.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkLifecycleTest.TestApp.class)
public class FrameworkLifecycleTest {
    /**
     * Static, so a module the framework creates from a class name can record into it; it is
     * cleared before the delegate is driven, so only that run counts.
     */
    static final List<String> calls = new ArrayList<>();

    public static class TestApp extends BaseApplication {
    }

    /** A ConfigModule as a module would declare it, recording what the framework calls. */
    public static class RecordingModule implements ConfigModule {
        @Override
        public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
            calls.add("applyOptions");
            // serializeNulls makes the component's Gson write null map values: {"a":null} instead
            // of the default {}.
            builder.gsonConfiguration((c, gsonBuilder) -> gsonBuilder.serializeNulls());
        }

        @Override
        public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
            // A single lifecycle whose callbacks only record their names, so the recorded order is
            // the order the delegate calls them.
            lifecycles.add(new AppLifecycles() {
                @Override
                public void attachBaseContext(@NonNull Context base) {
                    calls.add("attachBaseContext");
                }

                @Override
                public void onCreate(@NonNull Application application) {
                    calls.add("onCreate");
                }

                @Override
                public void onTerminate(@NonNull Application application) {
                    calls.add("onTerminate");
                }
            });
        }

        @Override
        public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        }

        @Override
        public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        }
    }

    public static class TestActivity extends BaseActivity<IPresenter> {
        /**
         * Set by setupActivityComponent while the activity is created; the second test compares it
         * with the app's component.
         */
        AppComponent component;

        @Override
        public void setupActivityComponent(@NonNull AppComponent appComponent) {
            component = appComponent;
        }

        @Override
        public int getLayoutId(@Nullable Bundle savedInstanceState) {
            return 0;
        }

        @Override
        public void initView(@Nullable Bundle savedInstanceState) {
        }

        @Override
        public void initData(@Nullable Bundle savedInstanceState) {
        }
    }

    @Test
    public void manifestModulesAreAppliedInPriorityOrderAndTheirLifecyclesRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's own start already ran the manifest's modules, highest priority first; the
        // route index is one of them
        List<ConfigModule> modules = new ManifestParser(app).parse();
        // The route index is one of the modules found, so the router's routes come from it.
        assertTrue(modules.stream().anyMatch(m -> m instanceof RouteIndex));
        // Priorities must not increase along the list; equal neighbours pass.
        for (int i = 1; i < modules.size(); i++) {
            assertTrue(modules.get(i - 1).priority() >= modules.get(i).priority());
        }
        // ARouter's route cache in SharedPreferences exists only if the router was initialised
        // during the app's start.
        assertNotNull(app.getSharedPreferences("SP_AROUTER_CACHE", 0).getStringSet("ROUTER_MAP", null));

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        // A single metadata entry whose key is RecordingModule's class name, so the new delegate's
        // manifest parsing finds that module.
        info.applicationInfo.metaData.putString(RecordingModule.class.getName(), "ConfigModule");
        calls.clear();
        // The expected order shows that the delegate runs the lifecycles' attachBaseContext before
        // it applies the modules' options, and their onCreate after.
        AppDelegateImpl delegate = new AppDelegateImpl(app);
        delegate.attachBaseContext(app);
        delegate.onCreate(app);
        // the module's Gson option reached the component
        assertEquals("{\"a\":null}", delegate.getComponent().gson().toJson(Collections.singletonMap("a", null)));
        delegate.onTerminate(app);
        assertEquals(List.of("attachBaseContext", "applyOptions", "onCreate", "onTerminate"), calls);
    }

    @Test
    public void activityGetsTheAppComponentAndIsTracked() {
        // setup() runs create, start and resume, so by now the component has been passed in and
        // the app manager has seen the activity.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        AppComponent component = ArmsUtils.obtainAppComponentFromContext(activity);
        assertSame(component, activity.component);
        // As the only activity, it must be the current one, the one found by class and the top
        // one.
        assertSame(activity, component.appManager().getCurrentActivity());
        assertSame(activity, component.appManager().findActivity(TestActivity.class));
        assertSame(activity, component.appManager().getTopActivity());
    }
}
