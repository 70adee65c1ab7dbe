/*
 * Wires a WalletPresenter into a WalletActivity. The builder collects an AppComponent and a
 * WalletView, the constructor turns them into a chain of providers, and inject pulls the presenter
 * from that chain. The repository manager, Gson, application, error handler, image loader and app
 * manager are read from the AppComponent on every request, while the model and presenter are each
 * created once per component and then reused.
 */
package com.obtara.module.room.di2;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.di.component.AppComponent;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.obtara.module.room.pay.mvp.model.WalletModel;
import com.obtara.module.room.pay.mvp.model.WalletModelFactory;
import com.obtara.module.room.pay.mvp.presenter.WalletPresenter;
import com.obtara.module.room.pay.mvp.presenter.WalletPresenterFactory;
import com.obtara.module.room.pay.mvp.ui.activity.WalletActivity;
import com.obtara.module.room.contract.WalletView;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerWalletComponent implements WalletComponent {
    private Provider<IRepositoryManager> repositoryManagerProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Application> applicationProvider;

    private Provider<WalletModel> walletModelProvider;

    private Provider<WalletView> walletViewProvider;

    private Provider<RxErrorHandler> rxErrorHandlerProvider;

    private Provider<ImageLoader> imageLoaderProvider;

    private Provider<AppManager> appManagerProvider;

    /**
     * Cached per component, so a second inject on the same component hands over the same presenter
     * instead of building another.
     */
    private Provider<WalletPresenter> walletPresenterProvider;

    /**
     * Private so instances come only from the builder, which has already checked both arguments.
     */
    private DaggerWalletComponent(AppComponent appComponent, WalletView view) {
        initialize(appComponent, view);
    }

    public static WalletComponentBuilder builder() {
        return new DaggerWalletComponentBuilder();
    }

    /**
     * Order matters: each provider must be assigned before it is passed to a factory, so the model
     * provider follows the three AppComponent providers it uses and the presenter provider comes
     * last; moving a line earlier would pass a null provider into a factory.
     */
    private void initialize(final AppComponent appComponent, WalletView view) {
        this.repositoryManagerProvider =
                new RepositoryManagerProvider(appComponent);
        this.gsonProvider =
                new GsonProvider(appComponent);
        this.applicationProvider =
                new ApplicationProvider(appComponent);
        // DoubleCheck builds the model on the first get and returns that same object afterwards,
        // locking so concurrent callers still see one instance.
        this.walletModelProvider =
                DoubleCheck.provider(WalletModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
        // Wraps the view given to the builder; get returns that same object each time.
        this.walletViewProvider = InstanceFactory.create(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.imageLoaderProvider = new ImageLoaderProvider(appComponent);
        this.appManagerProvider = new AppManagerProvider(appComponent);
        // DoubleCheck defers the presenter factory until the first get, which inject triggers, and
        // returns that presenter on every later get.
        this.walletPresenterProvider =
                DoubleCheck.provider(
                        WalletPresenterFactory.create(
                                walletModelProvider,
                                walletViewProvider,
                                rxErrorHandlerProvider,
                                applicationProvider,
                                imageLoaderProvider,
                                appManagerProvider
                        )
                );
    }

    @Override
    public void inject(WalletActivity activity) {
        injectWalletActivity(activity);
    }

    /**
     * Returns the activity for chaining; inject discards it, which the annotation allows.
     */
    @CanIgnoreReturnValue
    private WalletActivity injectWalletActivity(WalletActivity instance) {
        // This get is the first point that may build the model and presenter, which in turn reads
        // the AppComponent services through the providers below.
        com.jess.arms.base.ActivityPresenterInjector.injectPresenter(instance, walletPresenterProvider.get());
        return instance;
    }

    /**
     * Each nested provider keeps the AppComponent and asks it afresh on every get without caching;
     * a null answer throws NullPointerException carrying the given message.
     */
    private static class AppManagerProvider implements Provider<AppManager> {
        private final AppComponent appComponent;

        AppManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppManager get() {
            return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ImageLoaderProvider implements Provider<ImageLoader> {
        private final AppComponent appComponent;

        ImageLoaderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ImageLoader get() {
            return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        RxErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Shared by the model and the presenter factories, so both draw on the same Application
     * provider.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class GsonProvider implements Provider<Gson> {
        private final AppComponent appComponent;

        GsonProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Gson get() {
            return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }


    /**
     * Setters may be called in any order, and a later call replaces an earlier value.
     */
    private static final class DaggerWalletComponentBuilder implements WalletComponentBuilder {
        private WalletView view;

        private AppComponent appComponent;

        @Override
        public DaggerWalletComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public WalletComponent build() {
            // A missing input throws IllegalStateException, view checked before appComponent, so
            // with both missing the error names WalletView; every build makes a separate component
            // with its own cached model and presenter.
            Preconditions.checkBuilderRequirement(this.view, WalletView.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerWalletComponent(appComponent, view);
        }

        @Override
        public DaggerWalletComponentBuilder view(WalletView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }
    }
}
