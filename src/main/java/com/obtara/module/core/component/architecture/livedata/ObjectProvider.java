/*
 * Keeps key/value objects tied to a Fragment or Activity in one static map keyed by that owner
 * object, and drops all of an owner's entries when the owner is destroyed. ofFragment and
 * ofActivity reject null, register lifecycle callbacks, and return a small handle that only
 * remembers the owner. getOrCreate, put, get and remove each look up the owner's inner map in
 * scopedObjects. Only getOrCreate and put create that inner map, so get and remove on an owner
 * with nothing stored simply find nothing. Every method and callback first asks PatchProxy whether
 * to dispatch elsewhere, and returns early if it does.
 */
package com.obtara.module.core.component.architecture.livedata;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ActivityLifecycleAdapter;
import com.obtara.common.sdk.utils.ThreadUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Func0;

/**
 * 管理Fragment 或 Activity 中，存入对象
 *
 */
public class ObjectProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the outer map is synchronized; the inner per-owner HashMaps are plain, so reads and
     * writes inside one bag are not guarded by it.
     */
    private static Map<Object, Map<String, Object>> scopedObjects = Collections.synchronizedMap(new HashMap<>());

    /**
     * One shared callback instance is added to each FragmentManager, so a single
     * onFragmentDestroyed handler serves every fragment scope.
     */
    private static FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if (PatchProxy.proxy(new Object[]{fm, f}, this, changeQuickRedirect, false, 15083, new Class[]{FragmentManager.class, Fragment.class}, Void.TYPE).isSupported) {
                return;
            }
            // remove returns the owner's bag only when the fragment had stored entries, so the log
            // line appears just for scopes that held data.
            if (scopedObjects.remove(f) != null) {
                CLog.e(ObjectProvider.class.getSimpleName(), "remove success Fragment = " + f);
            }
        }
    };

    /**
     * Static and never reset, so the Application-level activity callback is registered at most
     * once for the process and then serves every later Activity.
     */
    private static boolean callbackRegistered;
    private static Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(final Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 15084, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                return;
            }
            // The removal is handed to ThreadUtils.execute instead of running inline, so an
            // activity's entries may still be present right after onActivityDestroyed returns.
            ThreadUtils.execute((Runnable) () -> {
                if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 15085, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (scopedObjects.remove(activity) != null) {
                    CLog.e(ObjectProvider.class.getSimpleName(), "remove success Activity = " + activity);
                }
            });
        }
    };

    /**
     * Used as the key into scopedObjects by every instance method.
     */
    private Object owner;

    private ObjectProvider(Object owner) {
        this.owner = owner;
    }

    private static void registerFragmentCallbacks(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, null, changeQuickRedirect, true, 15076, new Class[]{Fragment.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registration is skipped once the fragment already has entries; getFragmentManager can
        // return null for a detached fragment, and then no callback is added.
        if (fragment != null && !scopedObjects.containsKey(fragment)) {
            FragmentManager fragmentManager = fragment.getFragmentManager();
            if (fragmentManager != null) {
                // Unregistering first keeps the same callback object from being added twice to one
                // manager; false means fragments nested inside child managers are not observed.
                fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
                fragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
            }
        }
    }

    public static ObjectProvider ofFragment(@NonNull Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, 15074, new Class[]{Fragment.class}, ObjectProvider.class)) {
            return (ObjectProvider) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, 15074, new Class[]{Fragment.class}, ObjectProvider.class);
        }
        if (fragment == null) {
            throw new IllegalArgumentException("fragment can't be null");
        }
        registerFragmentCallbacks(fragment);
        return new ObjectProvider(fragment);
    }

    public static ObjectProvider ofActivity(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 15075, new Class[]{Activity.class}, ObjectProvider.class)) {
            return (ObjectProvider) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 15075, new Class[]{Activity.class}, ObjectProvider.class);
        }
        if (activity == null) {
            throw new IllegalArgumentException("activity can't be null");
        }
        registerActivityCallbacks(activity);
        return new ObjectProvider(activity);
    }

    private static void registerActivityCallbacks(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 15077, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registration happens only when the flag is unset and the activity has no stored entries
        // yet.
        if (!callbackRegistered) {
            if (activity != null && !scopedObjects.containsKey(activity)) {
                activity.getApplication()
                        .registerActivityLifecycleCallbacks(activityCallbacks);
                callbackRegistered = true;
            }
        }
    }

    /**
     * Example: the first call with key "a" runs factory and stores the result, and a second call
     * returns that same object without calling factory. A factory result of null is stored but
     * still counts as missing, so factory runs again on the next call.
     */
    public <T> T getOrCreate(@NonNull String key, @NonNull Func0<T> factory) {
        if (PatchProxy.isSupport(new Object[]{key, factory}, this, changeQuickRedirect, false, 15078, new Class[]{String.class, Func0.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key, factory}, this, changeQuickRedirect, false, 15078, new Class[]{String.class, Func0.class}, Object.class);
        }
        Map<String, Object> bag = scopedObjects.get(owner);
        if (bag == null) {
            // Capacity 1 because a bag is created at the moment its first entry is added.
            bag = new HashMap<>(1);
            scopedObjects.put(owner, bag);
        }
        Object obj = bag.get(key);
        if (obj == null) {
            obj = factory.call();
            bag.put(key, obj);
        }
        return (T) obj;
    }


    public void put(@NonNull String key, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{key, object}, this, changeQuickRedirect, false, 15079, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Creates the bag the same way getOrCreate does; an existing key is overwritten.
        Map<String, Object> bag = scopedObjects.get(owner);
        if (bag == null) {
            bag = new HashMap<>(1);
            scopedObjects.put(owner, bag);
        }
        bag.put(key, object);
    }

    /**
     * Returns defaultVal both when no entry exists and when the stored value is null; the cast to
     * T is unchecked, so a mismatched type fails where the caller uses the result.
     */
    public <T> T get(@NonNull String key, T defaultVal) {
        if (PatchProxy.isSupport(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 15080, new Class[]{String.class, Object.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 15080, new Class[]{String.class, Object.class}, Object.class);
        }
        Map<String, Object> bag = scopedObjects.get(owner);
        if (bag != null) {
            Object obj = bag.get(key);
            if (obj != null) {
                return (T) obj;
            }
        }
        return defaultVal;
    }

    public void remove(@NonNull String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 15081, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> bag = scopedObjects.get(owner);
        if (bag != null) {
            bag.remove(key);
        }
    }

    /**
     * Removes whatever scope is passed, not necessarily this handle's owner, along with every key
     * stored under it.
     */
    public void clearScope(@NonNull Object scope) {
        if (PatchProxy.proxy(new Object[]{scope}, this, changeQuickRedirect, false, 15082, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        scopedObjects.remove(scope);
    }

}
