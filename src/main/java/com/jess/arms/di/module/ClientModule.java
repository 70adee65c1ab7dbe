/*
 * Static provider methods for the networking stack, which DaggerAppComponent combines as follows.
 * A RequestInterceptor is added to an OkHttpClient with fixed timeouts, and Retrofit is built on
 * that client with the configured base URL. The RxErrorHandler sends errors to the configured
 * listener. The two configuration interfaces let ConfigModules adjust the OkHttp builder and the
 * RxCache builder.
 */
package com.jess.arms.di.module;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.interceptor.GlobalInterceptor;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import io.rx_cache2.internal.RxCache;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Provides the network client, Retrofit and the Rx error handler.
 */
@Module
public abstract class ClientModule {
    /**
     * In seconds, used for both the connect and the read timeout.
     */
    private static final int TIME_OUT = 10;

    @Singleton
    @Provides
    public static Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client, HttpUrl httpUrl) {
        return builder.baseUrl(httpUrl).client(client).build();
    }

    @Singleton
    @Provides
    public static OkHttpClient provideClient(Application application, @Nullable OkhttpConfiguration configuration,
                                             OkHttpClient.Builder builder, RequestInterceptor intercept) {
        // OkHttp runs network interceptors only for requests that go to the network, so responses
        // served from cache are not seen here.
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(intercept);
        // The hook runs after the defaults, so timeouts it sets replace the 10-second ones, and
        // interceptors it adds run after the request interceptor.
        if (configuration != null) {
            configuration.configOkhttp(application, builder);
        }
        return builder.build();
    }

    /**
     * Not scoped: every call makes a new interceptor; the handler may be null.
     */
    @Provides
    public static RequestInterceptor provideRequestInterceptor(@Nullable GlobalInterceptor handler,
                                                               RequestInterceptor.Level level) {
        return new RequestInterceptor(handler, level);
    }

    @Singleton
    @Provides
    public static RxErrorHandler provideRxErrorHandler(Application application, ResponseErrorListener listener) {
        // The listener receives the errors this handler reports, and the Application is passed as
        // its context.
        return RxErrorHandler.builder().with(application).responseErrorListener(listener).build();
    }

    public interface OkhttpConfiguration {
        void configOkhttp(@NonNull Context context, @NonNull OkHttpClient.Builder builder);
    }

    /**
     * Configures the RxCache of the app's cache services; returning null keeps the default one.
     */
    public interface RxCacheConfiguration {
        @Nullable
        RxCache configRxCache(@NonNull Context context, @NonNull RxCache.Builder builder);
    }
}
