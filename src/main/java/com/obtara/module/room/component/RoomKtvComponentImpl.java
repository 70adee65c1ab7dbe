/*
 * Assembles the object graph for RoomKTVActivity. The Builder collects an AppComponent and a
 * RoomEnterView, build() checks that both are set and constructs the component, and initialize()
 * wires the providers. Six small nested providers read one service each from the AppComponent on
 * every get(). The RoomMainModel and RoomKTVPresenter providers are memoized per component, so
 * repeated inject() calls on one component receive the same presenter, and nothing is fetched from
 * the AppComponent until that presenter is first requested. Most methods first offer the call to
 * PatchProxy and return its result, skipping their own body, when isSupported is set.
 */
package com.obtara.module.room.component;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.di.component.AppComponent;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.room.contract.RoomEnterView;
import com.obtara.module.room.mvp.model.RoomMainModel;
import com.obtara.module.room.mvp.model.RoomMainModelFactory;
import com.obtara.module.room.mvp.presenter.RoomKTVPresenter;
import com.obtara.module.room.mvp.presenter.RoomKTVPresenterFactory;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RoomKtvComponentImpl implements RoomKtvComponent {
    /**
     * Passed to every PatchProxy.proxy call in this class; a method runs its own body only when
     * the returned result is not isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three providers below are assigned once in initialize() and feed RoomMainModelFactory;
     * applicationProvider also feeds the presenter factory.
     */
    private Provider<IRepositoryManager> repositoryManagerProvider;
    private Provider<Gson> gsonProvider;
    private Provider<Application> applicationProvider;

    /**
     * Entry point for callers: returns a fresh Builder, whose appComponent and roomModule must
     * both be set before build().
     */
    public static RoomKtvComponent.RoomKtvComponentBuilder builder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25420, new Class[0], RoomKtvComponent.RoomKtvComponentBuilder.class);
        if (proxy.isSupported) {
            return (RoomKtvComponent.RoomKtvComponentBuilder) proxy.result;
        }
        return new Builder();
    }



    @Override
    public void inject(RoomKTVActivity activity) {
        // Delegates to injectActivity and discards the returned activity, which
        // @CanIgnoreReturnValue on that method permits.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 25422, new Class[]{RoomKTVActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        injectActivity(activity);
    }

    /**
     * Takes the presenter from the memoized presenterProvider, so RoomMainModel and
     * RoomKTVPresenter are built on the first call only. It passes the activity and the presenter
     * to ActivityPresenterInjector.injectPresenter and returns the same activity.
     */
    @CanIgnoreReturnValue
    private RoomKTVActivity injectActivity(RoomKTVActivity instance) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 25423, new Class[]{RoomKTVActivity.class}, RoomKTVActivity.class);
        if (proxy.isSupported) {
            return (RoomKTVActivity) proxy.result;
        }
        // The first get() here is what triggers the lazy reads from the AppComponent. A null from
        // any of those component methods throws NullPointerException at this point rather than at
        // build().
        com.jess.arms.base.ActivityPresenterInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    /**
     * Private, so the only route in is Builder.build(), which has already rejected null or missing
     * arguments.
     */
    private RoomKtvComponentImpl(AppComponent appComponentParam, RoomEnterView roomModuleParam) {
        initialize(appComponentParam, roomModuleParam);
    }

    /**
     * Order matters because each factory receives Provider references at create() time. Every
     * provider a factory takes must already be assigned, or it would be passed in as null.
     */
    private void initialize(final AppComponent appComponentParam, final RoomEnterView roomModuleParam) {
        if (PatchProxy.proxy(new Object[]{appComponentParam, roomModuleParam}, this, changeQuickRedirect, false, 25421, new Class[]{AppComponent.class, RoomEnterView.class}, Void.TYPE).isSupported) {
            return;
        }
        // These wrappers only hold the AppComponent and ask it for a service on every get(), so
        // nothing is cached at this level.
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
        this.gsonProvider = new GsonProvider(appComponentParam);
        this.applicationProvider = new ApplicationProvider(appComponentParam);

        // DoubleCheck memoizes the factory: the first get() creates one RoomMainModel, and every
        // later get() on this component returns that same instance.
        this.mainModelProvider =
                DoubleCheck.provider(RoomMainModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));

        // Wraps the caller's RoomEnterView as a Provider for the presenter factory; its get()
        // returns that same instance each time.
        this.roomModule = InstanceFactory.create(roomModuleParam);

        this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);

        this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);

        this.appManagerProvider = new AppManagerProvider(appComponentParam);

        // Memoized like the model, so this component builds one presenter, and that presenter gets
        // the single model instance. The arguments follow the order that
        // RoomKTVPresenterFactory.create() declares.
        this.presenterProvider =
                DoubleCheck.provider(RoomKTVPresenterFactory.create(
                        mainModelProvider,
                        roomModule,
                        errorHandlerProvider,
                        applicationProvider,
                        imageLoaderProvider,
                        appManagerProvider));

    }

    /**
     * This field and the provider fields below it are assigned only in initialize(), which the
     * constructor calls once.
     */
    private Provider<RoomMainModel> mainModelProvider;

    private Provider<RoomEnterView> roomModule;

    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<ImageLoader> imageLoaderProvider;

    private Provider<AppManager> appManagerProvider;

    /**
     * The memoized presenter that injectActivity hands to each activity.
     */
    private Provider<RoomKTVPresenter> presenterProvider;

    /**
     * Collects the two required inputs. Each setter rejects null immediately, and a second call
     * replaces the earlier value.
     */
    public static final class Builder implements RoomKtvComponent.RoomKtvComponentBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null until setRoomModule runs; build() refuses to proceed while it or appComponent
         * is null.
         */
        private RoomEnterView roomModule;

        private AppComponent appComponent;

        private Builder() {
        }


        /**
         * Interface form of setRoomModule; it returns the interface type so calls chain through
         * RoomKtvComponentBuilder.
         */
        @Override
        public RoomKtvComponent.RoomKtvComponentBuilder roomModule(RoomEnterView module) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{module}, this, changeQuickRedirect, false, 25428, new Class[]{RoomEnterView.class}, RoomKtvComponent.RoomKtvComponentBuilder.class);
            if (proxy.isSupported) {
                return (RoomKtvComponent.RoomKtvComponentBuilder) proxy.result;
            }
            return setRoomModule(module);
        }


        public Builder setRoomModule(RoomEnterView moduleParam) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{moduleParam}, this, changeQuickRedirect, false, 25424, new Class[]{RoomEnterView.class}, Builder.class);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            // checkNotNull throws NullPointerException here, so a null view fails at the setter
            // rather than later at build().
            this.roomModule = Preconditions.checkNotNull(moduleParam);
            return this;
        }

        /**
         * Interface form of setAppComponent, delegating so that both entry points apply the same
         * null check.
         */
        @Override
        public RoomKtvComponent.RoomKtvComponentBuilder appComponent(AppComponent appComponent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appComponent}, this, changeQuickRedirect, false, 25427, new Class[]{AppComponent.class}, RoomKtvComponent.RoomKtvComponentBuilder.class);
            if (proxy.isSupported) {
                return (RoomKtvComponent.RoomKtvComponentBuilder) proxy.result;
            }
            return setAppComponent(appComponent);
        }

        public Builder setAppComponent(AppComponent appComponentParam) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appComponentParam}, this, changeQuickRedirect, false, 25425, new Class[]{AppComponent.class}, Builder.class);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            // A null AppComponent throws NullPointerException immediately, at the setter.
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }

        @Override
        public RoomKtvComponent build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25426, new Class[0], RoomKtvComponent.class);
            if (proxy.isSupported) {
                return (RoomKtvComponent) proxy.result;
            }
            // Throws IllegalStateException naming the missing type when a setter was never called.
            // For example, builder().appComponent(app).build() fails on RoomEnterView before the
            // AppComponent check is reached.
            Preconditions.checkBuilderRequirement(roomModule, RoomEnterView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            // The constructor only wires providers; no AppComponent service is requested until
            // inject() asks for the presenter.
            return new RoomKtvComponentImpl(appComponent, roomModule);
        }
    }

    /**
     * Reads IRepositoryManager from the app component on every get(), with no caching.
     */
    public static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            // Both get() and provide() consult PatchProxy, so a redirect on either one can replace
            // the returned value.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25438, new Class[0], Object.class);
            if (proxy.isSupported) {
                return (IRepositoryManager) proxy.result;
            }
            return provide();
        }

        public IRepositoryManager provide() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25437, new Class[0], IRepositoryManager.class);
            if (proxy.isSupported) {
                return (IRepositoryManager) proxy.result;
            }
            // If the app component returns null, this throws NullPointerException with the message
            // below, so the model factory never receives a null repository manager.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern as RepositoryManagerProvider: it calls gson() on every call. It is passed only
     * to RoomMainModelFactory.
     */
    public static class GsonProvider implements Provider<Gson> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final AppComponent appComponent;

        GsonProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Gson get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25434, new Class[0], Object.class);
            if (proxy.isSupported) {
                return (Gson) proxy.result;
            }
            return provide();
        }

        public Gson provide() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25433, new Class[0], Gson.class);
            if (proxy.isSupported) {
                return (Gson) proxy.result;
            }
            // A null gson() throws NullPointerException with this message when the model is first
            // built.
            return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls application() on every call; the same provider instance is shared by the model factory
     * and the presenter factory.
     */
    public static class ApplicationProvider implements Provider<Application> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25432, new Class[0], Object.class);
            if (proxy.isSupported) {
                return (Application) proxy.result;
            }
            return provide();
        }

        public Application provide() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25431, new Class[0], Application.class);
            if (proxy.isSupported) {
                return (Application) proxy.result;
            }
            return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reads AppManager from the app component on every call, for the presenter.
     */
    public static class AppManagerProvider implements Provider<AppManager> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final AppComponent appComponent;

        AppManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppManager get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25430, new Class[0], Object.class);
            if (proxy.isSupported) {
                return (AppManager) proxy.result;
            }
            return provide();
        }

        public AppManager provide() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25429, new Class[0], AppManager.class);
            if (proxy.isSupported) {
                return (AppManager) proxy.result;
            }
            // A null appManager() throws NullPointerException with this message whenever the
            // presenter factory reads this provider.
            return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls imageLoader() on every call and passes the null-checked result to the presenter
     * factory.
     */
    public static class ImageLoaderProvider implements Provider<ImageLoader> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final AppComponent appComponent;

        ImageLoaderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ImageLoader get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25436, new Class[0], Object.class);
            if (proxy.isSupported) {
                return (ImageLoader) proxy.result;
            }
            return provide();
        }

        public ImageLoader provide() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25435, new Class[0], ImageLoader.class);
            if (proxy.isSupported) {
                return (ImageLoader) proxy.result;
            }
            return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls rxErrorHandler() on every call for the presenter factory; a null result throws
     * NullPointerException with the message below.
     */
    public static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final AppComponent appComponent;

        ErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25440, new Class[0], Object.class);
            if (proxy.isSupported) {
                return (RxErrorHandler) proxy.result;
            }
            return provide();
        }

        public RxErrorHandler provide() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25439, new Class[0], RxErrorHandler.class);
            if (proxy.isSupported) {
                return (RxErrorHandler) proxy.result;
            }
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
