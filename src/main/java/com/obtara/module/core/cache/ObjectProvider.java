/*
 * Stores objects per Activity or Fragment in one static map keyed by the owner, with string keys
 * inside, and drops them when the owner is destroyed. of() registers lifecycle callbacks for the
 * owner and returns a light handle. The handle's getOrCreate, put, getOrDefault and remove all
 * work on that owner's inner map. Fragment entries are removed through callbacks on the fragment's
 * FragmentManager. Activity entries are removed through one application-wide callback, posted to
 * the main thread.
 */
package com.obtara.module.core.cache;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ActivityLifecycleAdapter;
import com.obtara.common.sdk.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func0;

public class ObjectProvider {
    private static boolean sRegistered;
    /**
     * Owners stay as keys until their destroy callback removes them. Inner maps are created with
     * capacity 1.
     */
    private static Map<Object,Map<String,Object>> sCache = new HashMap<>();
    private static FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            // Logs only when the fragment actually had an entry.
            if(sCache.remove(f) != null){
                CLog.e("ObjectProvider","remove success Fragment = "+f);
            }
        }
    };
    private static Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleAdapter(){
        @Override
        public void onActivityDestroyed(Activity activity) {
            CommonUtils.postToMainThread(()->{
                // Logs only when the activity actually had an entry.
                if(sCache.remove(activity) != null){
                    CLog.e("ObjectProvider","remove success Activity = "+activity);
                }
            });
        }
    };
    private Object target;

    private ObjectProvider(Object object) {
        this.target = object;
    }

    private static void registerFragmentCallbacks(Fragment fragment) {
        // Runs only for a fragment not yet in the cache. Unregistering first keeps a
        // FragmentManager from holding the callback twice. Nothing is registered when
        // getFragmentManager returns null.
        if(fragment != null && !sCache.containsKey(fragment)){
            FragmentManager fm = fragment.getFragmentManager();
            if(fm != null){
                fm.unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
                // Passing false limits the callback to fragments of this manager, not their child
                // fragments.
                fm.registerFragmentLifecycleCallbacks(fragmentCallbacks,false);
            }
        }
    }

    public static ObjectProvider of(@NonNull Fragment fragment){
        if(fragment == null){
            throw new IllegalArgumentException("fragment can't be null");
        }
        registerFragmentCallbacks(fragment);
        return new ObjectProvider(fragment);
    }

    public static ObjectProvider of(@NonNull Activity activity){
        if(activity == null){
            throw new IllegalArgumentException("activity can't be null");
        }
        registerActivityCallbacks(activity);
        return new ObjectProvider(activity);
    }

    private static void registerActivityCallbacks(Activity activity) {
        // sRegistered makes the application callback register once per process, on whichever
        // activity comes first.
        if(!sRegistered && activity != null && !sCache.containsKey(activity)){
            activity.getApplication().registerActivityLifecycleCallbacks(activityCallbacks);
            sRegistered = true;
        }
    }


    @SuppressWarnings("unchecked")
    public <T> T getOrCreate(@NonNull String key, @NonNull Func0<T> supplier) {
        Map<String,Object> map = sCache.get(target);
        if(map == null){
            map = new HashMap<>(1);
            sCache.put(target,map);
        }
        Object cache = map.get(key);
        if(cache == null){
            cache = supplier.call();
            map.put(key,cache);
        }
        return (T)cache;
    }

    /**
     * Creates the owner's inner map on first use, like getOrCreate, and replaces any value already
     * under key.
     */
    public void put(@NonNull String key, @NonNull Object value){
        Map<String,Object> map = sCache.get(target);
        if(map == null){
            map = new HashMap<>(1);
            sCache.put(target,map);
        }
        map.put(key,value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(@NonNull String key, T defaultValue){
        Map<String,Object> map = sCache.get(target);
        Object cache;
        if(map != null && (cache = map.get(key)) != null){
            return (T) cache;
        }else{
            return defaultValue;
        }
    }

    /**
     * Leaves the owner's inner map in the cache even when it becomes empty.
     */
    public void remove(@NonNull String key) {
        Map<String,Object> map = sCache.get(target);
        if(map != null){
            map.remove(key);
        }
    }
}
