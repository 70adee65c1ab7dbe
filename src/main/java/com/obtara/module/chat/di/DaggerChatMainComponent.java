/*
 * Builds the object graph for the chat screen. A builder collects the chat view contract and the
 * app component, and build() constructs the component. Its initialize method then wires providers
 * so that inject() can hand a ChatMainPresenter to a ChatMainActivity. Six nested provider classes
 * each adapt one app-component accessor to javax.inject.Provider, and each asks the component
 * again on every get(). The model provider is made from the integration-manager, Gson and
 * application providers, and the presenter provider from the model provider, the contract and four
 * app-level providers. Every non-constructor method first asks the Robust PatchProxy whether a
 * patch replaces it.
 */
package com.obtara.module.chat.di;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.chat.contract.ChatViewContract;
import com.obtara.module.chat.mvp.model.ChatMainModel;
import com.obtara.module.chat.mvp.model.ChatMainModelFactory;
import com.obtara.module.chat.mvp.presenter.ChatMainPresenter;
import com.obtara.module.chat.mvp.presenter.ChatMainPresenterFactory;
import com.obtara.module.chat.mvp.ui.activity.ChatMainActivity;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerChatMainComponent implements ChatMainComponent {
    /**
     * Static hook that PatchProxy consults at the start of each method here; while no patch
     * supports a method, isSupported is false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All nine provider fields are null until initialize fills them once; afterwards only
     * chatMainPresenterProvider is read, by injectChatMainActivity.
     */
    private javax.inject.Provider<j_2> integrationManagerProvider;
    private javax.inject.Provider<Gson> gsonProvider;
    private javax.inject.Provider<Application> applicationProvider;
    private javax.inject.Provider<ChatMainModel> chatMainModelProvider;
    private javax.inject.Provider<ChatViewContract> chatModule;
    private javax.inject.Provider<RxErrorHandler> rxErrorHandlerProvider;
    private javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private javax.inject.Provider<e_2> appManagerProvider;
    private javax.inject.Provider<ChatMainPresenter> chatMainPresenterProvider;

    /**
     * Static entry point, so the proxy gets null as its target and true as the static flag;
     * without a patch each call returns a fresh, empty builder.
     */
    public static ChatMainComponent.Builder builder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11287,
                new Class[0], ChatMainComponent.Builder.class);
        return (ChatMainComponent.Builder) (proxy.isSupported ? proxy.result : new DaggerChatMainComponent.ChatMainComponentBuilder());
    }

    @CanIgnoreReturnValue
    private ChatMainActivity injectChatMainActivity(ChatMainActivity instance) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 11290,
                new Class[]{ChatMainActivity.class}, ChatMainActivity.class);
        if (proxy.isSupported) return (ChatMainActivity) proxy.result;
        com.jess.arms.base.ActivityPresenterInjector.injectPresenter(instance, chatMainPresenterProvider.get());
        return instance;
    }

    /**
     * Reached through ChatMainComponentBuilder.build(); all wiring happens in initialize, so the
     * providers exist before the new component is returned.
     */
    private DaggerChatMainComponent(com.jess.arms.di.component.AppComponent appComponentParam, ChatViewContract chatModuleParam) {
        initialize(appComponentParam, chatModuleParam);
    }

    private void initialize(com.jess.arms.di.component.AppComponent appComponentParam, ChatViewContract chatModuleParam) {
        if (PatchProxy.proxy(new Object[]{appComponentParam, chatModuleParam}, this, changeQuickRedirect, false,
                11288, new Class[]{com.jess.arms.di.component.AppComponent.class, ChatViewContract.class}, Void.TYPE).isSupported) return;
        // The three app-level providers the model needs are created first, because
        // ChatMainModelFactory.create receives the fields' current values; moving them after the
        // model wiring would hand it null providers.
        this.integrationManagerProvider = new DaggerChatMainComponent.IntegrationManagerProvider(appComponentParam);
        this.gsonProvider = new DaggerChatMainComponent.GsonProvider(appComponentParam);
        this.applicationProvider = new DaggerChatMainComponent.ApplicationProvider(appComponentParam);
        // The model factory is wrapped with dagger.internal.a.b and stored; the presenter wiring
        // below reads this field, so this assignment must come first.
        this.chatMainModelProvider = dagger.internal.a.b(ChatMainModelFactory.create(this.integrationManagerProvider,
                this.gsonProvider, this.applicationProvider));
        // The contract given to the builder becomes a Provider through dagger.internal.c.a,
        // matching the provider arguments the presenter factory takes.
        this.chatModule = dagger.internal.c.a(chatModuleParam);
        this.rxErrorHandlerProvider = new DaggerChatMainComponent.RxErrorHandlerProvider(appComponentParam);
        this.imageLoaderProvider = new DaggerChatMainComponent.ImageLoaderProvider(appComponentParam);
        this.appManagerProvider = new DaggerChatMainComponent.AppManagerProvider(appComponentParam);
        // Presenter wiring comes last because it consumes the model provider, the contract and
        // four app-level providers; applicationProvider is shared with the model.
        this.chatMainPresenterProvider = dagger.internal.a.b(ChatMainPresenterFactory.create(this.chatMainModelProvider,
                this.chatModule, this.rxErrorHandlerProvider, this.applicationProvider, this.imageLoaderProvider,
                this.appManagerProvider));
    }

    @Override
    public void inject(ChatMainActivity activity) {
        // Needs no setup of its own, because build() has already run initialize; one component can
        // inject several activities, each drawing from the same presenter provider.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11289,
                new Class[]{ChatMainActivity.class}, Void.TYPE).isSupported) return;
        this.injectChatMainActivity(activity);
    }

    /**
     * Holds the two inputs the component needs until build(). The interface methods and the setX
     * methods write the same fields, so a later call replaces an earlier value.
     */
    public static final class ChatMainComponentBuilder implements ChatMainComponent.Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private com.jess.arms.di.component.AppComponent appComponent;
        private ChatViewContract chatModule;

        /**
         * Private, so instances come from DaggerChatMainComponent.builder().
         */
        private ChatMainComponentBuilder() {
        }

        /**
         * Interface form of setChatModule; its result is typed as ChatMainComponent.Builder, so
         * code written against the interface can keep chaining.
         */
        @Override
        public ChatMainComponent.Builder chatModule(ChatViewContract builderParam) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{builderParam}, this, changeQuickRedirect, false,
                    11295, new Class[]{ChatViewContract.class}, ChatMainComponent.Builder.class);
            return (ChatMainComponent.Builder) (proxy.isSupported ?
                    proxy.result : this.setChatModule(builderParam));
        }

        /**
         * Interface form of setAppComponent, with the same chaining behaviour as chatModule().
         */
        @Override
        public ChatMainComponent.Builder appComponent(com.jess.arms.di.component.AppComponent builderParam) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{builderParam}, this, changeQuickRedirect, false,
                    11294, new Class[]{com.jess.arms.di.component.AppComponent.class}, ChatMainComponent.Builder.class);
            return (ChatMainComponent.Builder) (proxy.isSupported ?
                    proxy.result : this.setAppComponent(builderParam));
        }

        /**
         * Both stored values are passed with their classes to dagger.internal.d.a, and then a
         * component is constructed from them. Calling build() twice gives two separately wired
         * components that share the same contract and app component.
         */
        @Override
        public ChatMainComponent build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11293,
                    new Class[0], ChatMainComponent.class);
            if (proxy.isSupported) return (ChatMainComponent) proxy.result;
            dagger.internal.d.a(this.chatModule, ChatViewContract.class);
            dagger.internal.d.a(this.appComponent, com.jess.arms.di.component.AppComponent.class);
            return new DaggerChatMainComponent(this.appComponent, this.chatModule);
        }

        /**
         * Passes the contract through dagger.internal.d.a, stores it and returns this for
         * chaining.
         */
        public DaggerChatMainComponent.ChatMainComponentBuilder setChatModule(ChatViewContract builderParam) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{builderParam}, this, changeQuickRedirect, false,
                    11291, new Class[]{ChatViewContract.class}, DaggerChatMainComponent.ChatMainComponentBuilder.class);
            if (proxy.isSupported) {
                return (DaggerChatMainComponent.ChatMainComponentBuilder) proxy.result;
            } else {
                this.chatModule = (ChatViewContract) dagger.internal.d.a(builderParam);
                return this;
            }
        }

        /**
         * Same pattern for the app component. Each provider built in initialize keeps this
         * reference and calls it on every get().
         */
        public DaggerChatMainComponent.ChatMainComponentBuilder setAppComponent(com.jess.arms.di.component.AppComponent builderParam) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{builderParam}, this, changeQuickRedirect, false,
                    11292, new Class[]{com.jess.arms.di.component.AppComponent.class}, DaggerChatMainComponent.ChatMainComponentBuilder.class);
            if (proxy.isSupported) {
                return (DaggerChatMainComponent.ChatMainComponentBuilder) proxy.result;
            } else {
                this.appComponent = (com.jess.arms.di.component.AppComponent) dagger.internal.d.a(builderParam);
                return this;
            }
        }
    }

    /**
     * Adapts the app component's e() accessor to Provider<e_2>. It keeps only the component
     * reference, so each get() asks the component again and nothing is cached here.
     */
    public static class AppManagerProvider implements javax.inject.Provider<e_2> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.jess.arms.di.component.AppComponent appComponent;

        AppManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * The proxy declares Object as the return type, matching the erased Provider.get
         * signature. Otherwise it defers to the typed getter, so a patch can replace either
         * method.
         */
        @Override
        public e_2 get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11297,
                    new Class[0], Object.class);
            return (e_2) (proxy.isSupported ? proxy.result : this.getAppLifecycleManager());
        }

        public e_2 getAppLifecycleManager() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11296,
                    new Class[0], e_2.class);
            if (proxy.isSupported) return (e_2) proxy.result;
            // The value comes straight from the component and goes with a message about null
            // component results to dagger.internal.d.a before it is returned.
            e_2 managerParam = this.appComponent.e();
            dagger.internal.d.a(managerParam, "Cannot return null from a non-@Nullable component method");
            return managerParam;
        }
    }

    /**
     * Same shape as AppManagerProvider; it reads the image loader from the component's d()
     * accessor on each call, and only the presenter wiring uses it.
     */
    public static class ImageLoaderProvider implements javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.jess.arms.di.component.AppComponent appComponent;

        ImageLoaderProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.http.imageloader.ImageLoader get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11303,
                    new Class[0], Object.class);
            return (com.jess.arms.http.imageloader.ImageLoader) (proxy.isSupported ? proxy.result : this.getImageLoader());
        }

        public com.jess.arms.http.imageloader.ImageLoader getImageLoader() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11302,
                    new Class[0], com.jess.arms.http.imageloader.ImageLoader.class);
            if (proxy.isSupported) return (com.jess.arms.http.imageloader.ImageLoader) proxy.result;
            com.jess.arms.http.imageloader.ImageLoader loaderParam = this.appComponent.d();
            dagger.internal.d.a(loaderParam, "Cannot return null from a non-@Nullable component method");
            return loaderParam;
        }
    }

    /**
     * Same shape; it reads the RxErrorHandler from the component's c() accessor on each call, and
     * it feeds only the presenter factory.
     */
    public static class RxErrorHandlerProvider implements javax.inject.Provider<RxErrorHandler> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.jess.arms.di.component.AppComponent appComponent;

        RxErrorHandlerProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11307,
                    new Class[0], Object.class);
            return (RxErrorHandler) (proxy.isSupported ? proxy.result : this.getRxErrorHandler());
        }

        public RxErrorHandler getRxErrorHandler() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11306,
                    new Class[0], RxErrorHandler.class);
            if (proxy.isSupported) return (RxErrorHandler) proxy.result;
            RxErrorHandler handlerParam = this.appComponent.c();
            dagger.internal.d.a(handlerParam, "Cannot return null from a non-@Nullable component method");
            return handlerParam;
        }
    }

    /**
     * Same shape; it reads the Application from the component's a() accessor, and it is the one
     * provider passed to both the model and the presenter factories.
     */
    public static class ApplicationProvider implements javax.inject.Provider<Application> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.jess.arms.di.component.AppComponent appComponent;

        ApplicationProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11299,
                    new Class[0], Object.class);
            return (Application) (proxy.isSupported ? proxy.result : this.getApplication());
        }

        public Application getApplication() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11298,
                    new Class[0], Application.class);
            if (proxy.isSupported) return (Application) proxy.result;
            Application applicationParam = this.appComponent.a();
            dagger.internal.d.a(applicationParam, "Cannot return null from a non-@Nullable component method");
            return applicationParam;
        }
    }

    /**
     * Same shape; it reads Gson from the component's b() accessor, and only the model factory
     * receives it.
     */
    public static class GsonProvider implements javax.inject.Provider<Gson> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.jess.arms.di.component.AppComponent appComponent;

        GsonProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Gson get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11301,
                    new Class[0], Object.class);
            return (Gson) (proxy.isSupported ? proxy.result : this.getGson());
        }

        public Gson getGson() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11300,
                    new Class[0], Gson.class);
            if (proxy.isSupported) return (Gson) proxy.result;
            Gson gsonParam = this.appComponent.b();
            dagger.internal.d.a(gsonParam, "Cannot return null from a non-@Nullable component method");
            return gsonParam;
        }
    }

    /**
     * Same shape; it reads the j_2 value from the component's f() accessor, and it feeds only the
     * model factory.
     */
    public static class IntegrationManagerProvider implements javax.inject.Provider<j_2> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final com.jess.arms.di.component.AppComponent appComponent;

        IntegrationManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public j_2 get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11305,
                    new Class[0], Object.class);
            return (j_2) (proxy.isSupported ? proxy.result : this.getRepositoryManager());
        }

        public j_2 getRepositoryManager() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11304,
                    new Class[0], j_2.class);
            if (proxy.isSupported) return (j_2) proxy.result;
            // Read fresh on each call, like the other providers, then checked with
            // dagger.internal.d.a before return.
            j_2 managerParam = this.appComponent.f();
            dagger.internal.d.a(managerParam, "Cannot return null from a non-@Nullable component method");
            return managerParam;
        }
    }
}
