/*
 * Creates Retrofit service proxies on demand and keeps them in a cache from the injected factory,
 * keyed by each interface's canonical name. Retrofit itself sits behind Dagger's Lazy, so it is
 * only built when the first service is requested.
 */
package com.jess.arms.integration;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;
import com.jess.arms.utils.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Lazy;
import retrofit2.Retrofit;

/**
 * Builds each Retrofit service once and keeps it in a cache of type RETROFIT_SERVICE_CACHE.
 */
@Singleton
public class RepositoryManager implements IRepositoryManager {
    private final Lazy<Retrofit> mRetrofit;
    private final Application mApplication;
    private final Cache<String, Object> mRetrofitServiceCache;

    @Inject
    public RepositoryManager(Lazy<Retrofit> retrofit, Application application, Cache.Factory cacheFactory) {
        this.mRetrofit = retrofit;
        this.mApplication = application;
        this.mRetrofitServiceCache = cacheFactory.build(CacheType.RETROFIT_SERVICE_CACHE);
    }

    /**
     * Synchronized so that two threads asking for the same uncached interface cannot create and
     * store two proxies.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(@NonNull Class<T> service) {
        Preconditions.checkNotNull(service, "service == null");
        T retrofitService = (T) mRetrofitServiceCache.get(service.getCanonicalName());
        // A service that was never requested, or was evicted from the LRU cache, is rebuilt here
        // and stored again.
        if (retrofitService == null) {
            retrofitService = mRetrofit.get().create(service);
            mRetrofitServiceCache.put(service.getCanonicalName(), retrofitService);
        }
        return retrofitService;
    }

    @NonNull
    @Override
    public Context getContext() {
        return mApplication;
    }
}
