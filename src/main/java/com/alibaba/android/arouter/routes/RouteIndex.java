package com.alibaba.android.arouter.routes;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.utils.Consts;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The app's route index, handed to ARouter before ARouter.init.
 * <p>
 * ARouter finds its index classes (ARouter$$Root/Providers/Interceptors$$...) either through the
 * arouter-register build plugin, which writes their names into ARouter's start-up code, or by
 * scanning the APK's dex files; where neither exists (this build, Robolectric) it reads the list it
 * keeps from its last scan for the same app version. This ConfigModule writes that list, so
 * ARouter.init loads the index classes itself. It runs first (highest priority), before the
 * ConfigModule that calls ARouter.init.
 * <p>
 * A module's route table is ARouter$$Group$$&lt;group&gt; in this package; the index loads the groups
 * named in {@link #GROUPS} whose table is in the build. A new group needs one more name there.
 */
public final class RouteIndex implements ConfigModule {
    /**
     * Every route group the app's @Route paths declare.
     */
    static final List<String> GROUPS = Arrays.asList(
            "album", "app", "chat", "claw", "core", "im", "ktv", "liveness", "login", "play", "push",
            "room", "share", "webview", "weex");

    private static final String PACKAGE = Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR;

    /**
     * The app's index classes, and arouter-api's own (its interceptor and autowired services).
     */
    static final String[] INDEX_CLASSES = {
            PACKAGE + Consts.SUFFIX_ROOT + Consts.SEPARATOR + "app",
            PACKAGE + Consts.SUFFIX_PROVIDERS + Consts.SEPARATOR + "app",
            PACKAGE + Consts.SUFFIX_INTERCEPTORS + Consts.SEPARATOR + "app",
            PACKAGE + Consts.SUFFIX_ROOT + Consts.SEPARATOR + "arouterapi",
            PACKAGE + Consts.SUFFIX_PROVIDERS + Consts.SEPARATOR + "arouterapi",
    };

    /**
     * Writes the index list and the app's version where ARouter.init looks for them.
     */
    public static void prepare(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(INDEX_CLASSES)))
                .putString(Consts.LAST_VERSION_NAME, info.versionName)
                .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                .commit();
    }

    /**
     * The route table of a group, or null when that group's module is not in this build.
     */
    @SuppressWarnings("unchecked")
    static Class<? extends IRouteGroup> groupTable(String group) {
        return (Class<? extends IRouteGroup>) load(PACKAGE + "Group" + Consts.SEPARATOR + group);
    }

    /**
     * Indexes a provider under its interface with the route its group table declares for the path.
     * Like arouter-compiler's providers index, the entry keeps the path as declared (the group
     * table's own entries carry it in lower case).
     */
    static void provider(Map<String, RouteMeta> providers, String serviceInterface, String path) {
        Class<? extends IRouteGroup> table = groupTable(path.substring(1, path.indexOf('/', 1)));
        if (table == null) {
            return;
        }
        Map<String, RouteMeta> atlas = new HashMap<>();
        try {
            table.getConstructor().newInstance().loadInto(atlas);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        RouteMeta meta = atlas.get(path);
        if (meta != null) {
            providers.put(serviceInterface, RouteMeta.build(meta.getType(), meta.getDestination(), path,
                    meta.getGroup(), null, meta.getPriority(), meta.getExtra()));
        }
    }

    @SuppressWarnings("unchecked")
    static void interceptor(Map<Integer, Class<? extends IInterceptor>> interceptors, int priority, String className) {
        Class<?> interceptor = load(className);
        if (interceptor != null) {
            interceptors.put(priority, (Class<? extends IInterceptor>) interceptor);
        }
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        prepare(context);
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
    }

    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }
}
