/*
 * Implements AppComponent by wiring one Provider per binding. The builder takes the Application
 * and a GlobalConfigModule, and build() checks that both are set. Each provider except the
 * application's is wrapped by DoubleCheck.provider, so its lambda runs on the first get() and that
 * object is returned from then on. Providers read other providers (Retrofit reads the client, the
 * repository manager reads Retrofit and the cache factory), so objects are built on demand in
 * dependency order.
 */
package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.base.delegate.AppDelegateImpl;
import com.jess.arms.di.module.AppModule;
import com.jess.arms.di.module.ClientModule;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;
import com.jess.arms.integration.cache.Cache;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * AppComponent as Dagger generates it (written by hand: this build runs no annotation
 * processing). Every binding is a lazily made singleton.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Not wrapped in DoubleCheck: the lambda already returns the same captured instance on every
     * call.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<Cache.Factory> cacheFactoryProvider;
    private final Provider<AppManager> appManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<RepositoryManager> repositoryManagerProvider;
    private final Provider<RxErrorHandler> rxErrorHandlerProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<Cache<String, Object>> extrasProvider;

    private DaggerAppComponent(GlobalConfigModule config, Application application) {
        this.applicationProvider = () -> application;
        // A lambda may read only provider fields assigned above it, so these assignments must stay
        // in dependency order or the class won't compile.
        this.cacheFactoryProvider = DoubleCheck.provider(() -> config.provideCacheFactory(application));
        this.appManagerProvider = DoubleCheck.provider(() -> AppModule.provideAppManager(application));
        // The Gson configuration is read from config on the first get(), not when the component is
        // built.
        this.gsonProvider = DoubleCheck.provider(() -> AppModule.provideGson(application, config.provideGsonConfiguration()));
        // The interceptor is made inside this lambda, and since the client is memoized, only one
        // interceptor is ever made here.
        this.okHttpClientProvider = DoubleCheck.provider(() -> ClientModule.provideClient(application,
                config.provideOkhttpConfiguration(), new OkHttpClient.Builder(),
                ClientModule.provideRequestInterceptor(config.provideGlobalHttpHandler(), config.providePrintHttpLogLevel())));
        // The first Retrofit request also builds the OkHttp client through okHttpClientProvider.
        this.retrofitProvider = DoubleCheck.provider(() -> ClientModule.provideRetrofit(new Retrofit.Builder(),
                okHttpClientProvider.get(), config.provideBaseUrl()));
        // DoubleCheck.lazy hands RepositoryManager a Lazy, so Retrofit and the client are built
        // only when the manager first needs Retrofit; the cache factory, by contrast, is resolved
        // when the manager is made.
        this.repositoryManagerProvider = DoubleCheck.provider(() -> new RepositoryManager(
                DoubleCheck.lazy(retrofitProvider), application, cacheFactoryProvider.get()));
        this.rxErrorHandlerProvider = DoubleCheck.provider(() -> ClientModule.provideRxErrorHandler(application,
                config.provideResponseErrorListener()));
        // The method reference uses ImageLoader's no-argument constructor, so no config option
        // reaches it.
        this.imageLoaderProvider = DoubleCheck.provider(ImageLoader::new);
        this.extrasProvider = DoubleCheck.provider(() -> AppModule.provideExtras(cacheFactoryProvider.get()));
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public Application application() {
        return applicationProvider.get();
    }

    @Override
    public AppManager appManager() {
        return appManagerProvider.get();
    }

    @Override
    public IRepositoryManager repositoryManager() {
        return repositoryManagerProvider.get();
    }

    @Override
    public RxErrorHandler rxErrorHandler() {
        return rxErrorHandlerProvider.get();
    }

    @Override
    public ImageLoader imageLoader() {
        return imageLoaderProvider.get();
    }

    @Override
    public Gson gson() {
        return gsonProvider.get();
    }

    @Override
    public Cache<String, Object> extras() {
        return extrasProvider.get();
    }

    @Override
    public Cache.Factory cacheFactory() {
        return cacheFactoryProvider.get();
    }

    @Override
    public void inject(AppDelegateImpl delegate) {
        // Hands the delegate the same memoized instance that appManager() returns.
        delegate.setAppManager(appManagerProvider.get());
    }

    private static final class Builder implements AppComponent.Builder {
        private Application application;
        private GlobalConfigModule globalConfigModule;

        @Override
        public Builder application(Application application) {
            // Null is rejected at once with a NullPointerException, not later in build().
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public Builder globalConfigModule(GlobalConfigModule globalConfigModule) {
            this.globalConfigModule = Preconditions.checkNotNull(globalConfigModule);
            return this;
        }

        @Override
        public AppComponent build() {
            // Dagger's check throws IllegalStateException when a required builder value was never
            // set.
            Preconditions.checkBuilderRequirement(application, Application.class);
            Preconditions.checkBuilderRequirement(globalConfigModule, GlobalConfigModule.class);
            return new DaggerAppComponent(globalConfigModule, application);
        }
    }
}
