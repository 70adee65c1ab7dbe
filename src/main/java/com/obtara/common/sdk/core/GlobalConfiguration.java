package com.obtara.common.sdk.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.a.b.c;
import com.jess.arms.a.b.h_2;
import com.jess.arms.a.b.p;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.integration.g_2;
import com.obtara.common.sdk.ssl.SslHelper;
import com.obtara.common.sdk.utils.rx.RxErrorHandler2;

import e.a.a.a.b.a;

import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

/**
 * 框架的全局配置: 注入 http 相关配置以及 Application、Activity、Fragment 的生命周期回调
 */
@Keep
public class GlobalConfiguration implements g_2 {

    /**
     * Each a(...) call below sets one option on the builder passed in.
     */
    @Override
    public void applyOptions(Context context, p.b builder) {
        // context must be the Application; any other Context throws ClassCastException.
        a.a((Application) context);
        // Request and response logging is set to NONE.
        builder.a(RequestInterceptor.Level.NONE);
        builder.a("https://api.github.com");
        // This interceptor returns requests and responses unchanged.
        builder.a(new PassThroughInterceptor(context));
        // Errors reaching this listener are shown as snackbar text.
        builder.a(new ResponseErrorHandler());
        builder.a((c.a) (context1, cManager) ->
        {
            cManager.d();
            cManager.b();
        });
        builder.a(new h_2.a() {
            @Override
            public void a(Context context, OkHttpClient.Builder builder) {
                // Socket factory, trust manager and hostname verification all come from SslHelper.
                builder.sslSocketFactory(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager());
                builder.hostnameVerifier(SslHelper.getHostnameVerifier());
                // RetrofitUrlManager is attached to this OkHttp builder, so its URL switching
                // covers clients built from it.
                RetrofitUrlManager.getInstance().with(builder);
            }
        });
        builder.a(((application, ehBuilder) -> {
            ehBuilder.a(true);
            return null;
        }));
        // Replaces the default Rx error handler each time options are applied.
        RxErrorHandler2.replaceDefaultHandler();
    }

    @Override
    public void injectAppLifecycle(Context context, List<com.jess.arms.base.h.f_2> lifecycles) {// 向 Application 的生命周期中注入一些自定义逻辑
        // All three Application hooks are empty.
        lifecycles.add(new com.jess.arms.base.h.f_2() {
            @Override
            public void a(@NonNull Application application) {
            }

            @Override
            public void b(@NonNull Application application) {

            }

            @Override
            public void a(@NonNull Context context) {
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
        // Priority is delegated to f_2.a with this configuration.
        return com.jess.arms.integration.f_2.a(this);
    }
}
