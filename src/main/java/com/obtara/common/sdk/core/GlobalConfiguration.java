/*
 * Supplies the framework's global setup through the ConfigModule methods. applyOptions does most
 * of the work. It starts ARouter, then fills the GlobalConfigModule builder with the HTTP log
 * level, base URL, interceptor, error listener, Gson, OkHttp and RxCache settings, and replaces
 * the default Rx error handler. The three inject methods each append one lifecycle callback to the
 * list the framework passes in. Activity and fragment events then reach
 * ActivityLifecycleCallbacksImpl and FragmentLifecycleCallbacksImpl.
 */
package com.obtara.common.sdk.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.AppModule;
import com.jess.arms.di.module.ClientModule;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.integration.ConfigModule;
import com.obtara.common.sdk.ssl.SslTrustHelper;
import com.obtara.common.sdk.utils.rx.RxErrorHandler2;

import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

/**
 * 框架的全局配置: 注入 http 相关配置以及 Application、Activity、Fragment 的生命周期回调
 */
@Keep
public class GlobalConfiguration implements ConfigModule {

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        // The cast requires the passed context to be the Application itself; any other Context
        // throws ClassCastException here.
        ARouter.init((Application) context);
        // NONE turns off request and response logging by the framework's interceptor.
        builder.printHttpLogLevel(RequestInterceptor.Level.NONE);
        builder.baseurl("https://api.github.com");
        // Requests and responses pass through this handler unchanged.
        builder.globalHttpHandler(new PassThroughInterceptor(context));
        // Network failures reported to this listener become a snackbar message chosen by exception
        // type.
        builder.responseErrorListener(new ResponseErrorHandler());
        builder.gsonConfiguration((AppModule.GsonConfiguration) (context1, cManager) ->
        {
            // With serializeNulls, null fields are written as JSON null instead of being left out.
            cManager.serializeNulls();
            // With this setting, maps whose keys are objects serialize as arrays of key/value
            // pairs rather than through the key's toString.
            cManager.enableComplexMapKeySerialization();
        });
        builder.okhttpConfiguration(new ClientModule.OkhttpConfiguration() {
            @Override
            public void configOkhttp(Context context, OkHttpClient.Builder builder) {
                builder.sslSocketFactory(SslTrustHelper.getSslSocketFactory(), SslTrustHelper.createTrustManager());
                builder.hostnameVerifier(SslTrustHelper.allowAllHostnameVerifier());
                // Registers RetrofitUrlManager on the client builder, so the host set above can be
                // swapped at run time.
                RetrofitUrlManager.getInstance().with(builder);
            }
        });
        builder.rxCacheConfiguration(((application, ehBuilder) -> {
            // With this flag, cached data is returned even after it has expired whenever the
            // loader cannot supply fresh data.
            ehBuilder.useExpiredDataIfLoaderNotAvailable(true);
            return null;
        }));
        RxErrorHandler2.replaceDefaultHandler();
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {// 向 Application 的生命周期中注入一些自定义逻辑
        // The Application callback added here has empty bodies, so it contributes no behavior.
        lifecycles.add(new AppLifecycles() {
            @Override
            public void onCreate(@NonNull Application application) {
            }

            @Override
            public void onTerminate(@NonNull Application application) {

            }

            @Override
            public void attachBaseContext(@NonNull Context context) {
            }
        });

    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {// 向 Activity 的生命周期中注入一些自定义逻辑
        lifecycles.add(new ActivityLifecycleCallbacksImpl());
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {// 向 Fragment 的生命周期中注入一些自定义逻辑
        lifecycles.add(new FragmentLifecycleCallbacksImpl());
    }

    @Override
    public int priority() {
        // Uses the interface's default priority unchanged.
        return ConfigModule.super.priority();
    }
}
