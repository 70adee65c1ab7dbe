/*
 * Static provider methods that DaggerAppComponent calls from its memoized lambdas, so each result
 * is made once per component. Gson and the AppManager are set up with the Application. The Gson
 * configuration hook is optional.
 */
package com.jess.arms.di.module;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the app-wide Gson, AppManager and extras.
 */
@Module
public abstract class AppModule {

    @Singleton
    @Provides
    public static Gson provideGson(Application application, @Nullable GsonConfiguration configuration) {
        GsonBuilder builder = new GsonBuilder();
        // With no configuration, a default GsonBuilder is used unchanged.
        if (configuration != null) {
            configuration.configGson(application, builder);
        }
        return builder.create();
    }

    @Singleton
    @Provides
    public static AppManager provideAppManager(Application application) {
        return AppManager.getAppManager().init(application);
    }

    @Singleton
    @Provides
    @SuppressWarnings("unchecked")
    public static Cache<String, Object> provideExtras(Cache.Factory cacheFactory) {
        // The extras store is whatever the configured cache factory builds for CacheType.EXTRAS.
        return cacheFactory.build(CacheType.EXTRAS);
    }

    public interface GsonConfiguration {
        /**
         * Called before create(), so anything set on the builder is part of the single app-wide
         * Gson; the context passed is the Application.
         */
        void configGson(@NonNull Context context, @NonNull GsonBuilder builder);
    }
}
