/*
 * Carries the options that ConfigModules set on a Builder in applyOptions into Dagger. build()
 * copies them into final fields, and each @Provides method hands one of them to the app component.
 * The base URL, the error listener and the log level fall back to built-in defaults when left
 * unset. The handler and the Gson, OkHttp and RxCache configurations stay null and are marked
 * @Nullable, so whatever consumes them has to cope with their absence. The cache factory turns
 * each CacheType into an LruCache sized from the application's memory class.
 */
package com.jess.arms.di.module;

import android.app.Application;

import androidx.annotation.Nullable;

import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.interceptor.GlobalInterceptor;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.LruCache;

import dagger.Module;
import dagger.Provides;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;

/**
 * The options the ConfigModules set (through {@link Builder}) for the app component.
 */
@Module
public class GlobalConfigModule {
    /**
     * Each field is null when the matching Builder setter was never called; the provider methods
     * below decide whether null passes through or is replaced.
     */
    private final HttpUrl mApiUrl;
    private final GlobalInterceptor mHandler;
    private final ResponseErrorListener mErrorListener;
    private final AppModule.GsonConfiguration mGsonConfiguration;
    private final ClientModule.OkhttpConfiguration mOkhttpConfiguration;
    private final ClientModule.RxCacheConfiguration mRxCacheConfiguration;
    private final RequestInterceptor.Level mPrintHttpLogLevel;

    private GlobalConfigModule(Builder builder) {
        this.mApiUrl = builder.apiUrl;
        this.mHandler = builder.handler;
        this.mErrorListener = builder.responseErrorListener;
        this.mGsonConfiguration = builder.gsonConfiguration;
        this.mOkhttpConfiguration = builder.okhttpConfiguration;
        this.mRxCacheConfiguration = builder.rxCacheConfiguration;
        this.mPrintHttpLogLevel = builder.printHttpLogLevel;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Provides
    public HttpUrl provideBaseUrl() {
        // An unset URL becomes a fixed default address, parsed only when no URL was given.
        return mApiUrl == null ? HttpUrl.get("https://api.github.com/") : mApiUrl;
    }

    @Provides
    @Nullable
    public GlobalInterceptor provideGlobalHttpHandler() {
        return mHandler;
    }

    @Provides
    public ResponseErrorListener provideResponseErrorListener() {
        // ResponseErrorListener.EMPTY stands in for a missing listener, so the error handler never
        // receives null.
        return mErrorListener == null ? ResponseErrorListener.EMPTY : mErrorListener;
    }

    @Provides
    @Nullable
    public AppModule.GsonConfiguration provideGsonConfiguration() {
        return mGsonConfiguration;
    }

    @Provides
    @Nullable
    public ClientModule.OkhttpConfiguration provideOkhttpConfiguration() {
        return mOkhttpConfiguration;
    }

    @Provides
    @Nullable
    public ClientModule.RxCacheConfiguration provideRxCacheConfiguration() {
        return mRxCacheConfiguration;
    }

    @Provides
    public RequestInterceptor.Level providePrintHttpLogLevel() {
        return mPrintHttpLogLevel == null ? RequestInterceptor.Level.ALL : mPrintHttpLogLevel;
    }

    @Provides
    public Cache.Factory provideCacheFactory(Application application) {
        // Each call builds a new cache whose capacity comes from CacheType.calculateCacheSize.
        // With a memory class of 256, 256 * 0.0005 * 1024 truncates to 131, which for
        // RETROFIT_SERVICE_CACHE (150) stays 131, between the floor 75 and the cap 150.
        return type -> new LruCache(type.calculateCacheSize(application));
    }

    public static final class Builder {
        private HttpUrl apiUrl;
        private GlobalInterceptor handler;
        private ResponseErrorListener responseErrorListener;
        private AppModule.GsonConfiguration gsonConfiguration;
        private ClientModule.OkhttpConfiguration okhttpConfiguration;
        private ClientModule.RxCacheConfiguration rxCacheConfiguration;
        private RequestInterceptor.Level printHttpLogLevel;

        private Builder() {
        }

        /**
         * The string is parsed right away, so a malformed URL throws IllegalArgumentException
         * while options are applied rather than later at injection.
         */
        public Builder baseurl(String baseUrl) {
            this.apiUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder globalHttpHandler(GlobalInterceptor handler) {
            this.handler = handler;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public Builder gsonConfiguration(AppModule.GsonConfiguration gsonConfiguration) {
            this.gsonConfiguration = gsonConfiguration;
            return this;
        }

        public Builder okhttpConfiguration(ClientModule.OkhttpConfiguration okhttpConfiguration) {
            this.okhttpConfiguration = okhttpConfiguration;
            return this;
        }

        public Builder rxCacheConfiguration(ClientModule.RxCacheConfiguration rxCacheConfiguration) {
            this.rxCacheConfiguration = rxCacheConfiguration;
            return this;
        }

        public Builder printHttpLogLevel(RequestInterceptor.Level printHttpLogLevel) {
            this.printHttpLogLevel = printHttpLogLevel;
            return this;
        }

        /**
         * The module copies every field, so setter calls made on this builder after build() do not
         * change a module already built.
         */
        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
