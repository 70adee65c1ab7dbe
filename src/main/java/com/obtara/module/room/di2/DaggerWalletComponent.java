package com.obtara.module.room.di2;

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

/**
 * Wires WalletActivity to a WalletPresenter. Every dependency except the view is read from the app
 * component through the small Provider classes below.
 */
public final class DaggerWalletComponent implements WalletComponent {
    private Provider<com.jess.arms.integration.j_2> repositoryManagerProvider;

    private Provider<com.google.gson.e_2> gsonProvider;

    private Provider<Application> applicationProvider;

    private Provider<WalletModel> walletModelProvider;

    private Provider<WalletView> walletViewProvider;

    private Provider<RxErrorHandler> rxErrorHandlerProvider;

    private Provider<com.jess.arms.c.c.b> imageLoaderProvider;

    private Provider<com.jess.arms.integration.e_2> appManagerProvider;

    private Provider<WalletPresenter> walletPresenterProvider;

    private DaggerWalletComponent(com.jess.arms.a.a.a appComponent, WalletView view) {
        initialize(appComponent, view);
    }

    public static WalletComponentBuilder builder() {
        return new DaggerWalletComponentBuilder();
    }

    /**
     * Providers are assigned in dependency order. Each factory receives providers set above it, so
     * moving a line below its first user would pass null into that factory.
     */
    private void initialize(final com.jess.arms.a.a.a appComponent, WalletView view) {
        this.repositoryManagerProvider =
                new RepositoryManagerProvider(appComponent);
        this.gsonProvider =
                new GsonProvider(appComponent);
        this.applicationProvider =
                new ApplicationProvider(appComponent);
        // DoubleCheck keeps the first model built, so one component instance hands out a single
        // WalletModel. Nothing is created until the first get().
        this.walletModelProvider =
                DoubleCheck.provider(WalletModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
        // The view is held as a fixed instance: the same object that was passed to the builder.
        this.walletViewProvider = InstanceFactory.create(view);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);
        this.imageLoaderProvider = new ImageLoaderProvider(appComponent);
        this.appManagerProvider = new AppManagerProvider(appComponent);
        // Also cached, so repeated inject calls on this component share one presenter.
        // applicationProvider is not cached, so each get() asks the app component again.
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

    @CanIgnoreReturnValue
    private WalletActivity injectWalletActivity(WalletActivity instance) {
        // Reading the provider here is what first builds the model and presenter. Building the
        // component itself creates neither.
        com.jess.arms.base.c.a(instance, walletPresenterProvider.get());
        return instance;
    }

    private static class AppManagerProvider implements Provider<com.jess.arms.integration.e_2> {
        private final com.jess.arms.a.a.a appComponent;

        AppManagerProvider(com.jess.arms.a.a.a appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.integration.e_2 get() {
            // If the app component returns null, this fails here with this message instead of
            // passing null into the model or presenter.
            return Preconditions.checkNotNull(appComponent.e(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ImageLoaderProvider implements Provider<com.jess.arms.c.c.b> {
        private final com.jess.arms.a.a.a appComponent;

        ImageLoaderProvider(com.jess.arms.a.a.a appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.c.c.b get() {
            return Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final com.jess.arms.a.a.a appComponent;

        RxErrorHandlerProvider(com.jess.arms.a.a.a appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return Preconditions.checkNotNull(appComponent.c(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ApplicationProvider implements Provider<Application> {
        private final com.jess.arms.a.a.a appComponent;

        ApplicationProvider(com.jess.arms.a.a.a appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return Preconditions.checkNotNull(appComponent.a(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class GsonProvider implements Provider<com.google.gson.e_2> {
        private final com.jess.arms.a.a.a appComponent;

        GsonProvider(com.jess.arms.a.a.a appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.google.gson.e_2 get() {
            return Preconditions.checkNotNull(appComponent.b(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class RepositoryManagerProvider implements Provider<com.jess.arms.integration.j_2> {
        private final com.jess.arms.a.a.a appComponent;

        RepositoryManagerProvider(com.jess.arms.a.a.a appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.integration.j_2 get() {
            return Preconditions.checkNotNull(appComponent.f(), "Cannot return null from a non-@Nullable component method");
        }
    }


    private static final class DaggerWalletComponentBuilder implements WalletComponentBuilder {
        private WalletView view;

        private com.jess.arms.a.a.a appComponent;

        @Override
        public DaggerWalletComponentBuilder appComponent(com.jess.arms.a.a.a appComponent) {
            // Null is rejected here, so build() only ever meets an unset field, never an explicit
            // null.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public WalletComponent build() {
            // Both the view and the app component must be set before build(). Otherwise it throws
            // IllegalStateException, whatever order the setters were called in.
            Preconditions.checkBuilderRequirement(this.view, WalletView.class);
            Preconditions.checkBuilderRequirement(this.appComponent, com.jess.arms.a.a.a.class);
            return new DaggerWalletComponent(appComponent, view);
        }

        @Override
        public DaggerWalletComponentBuilder view(WalletView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }
    }
}
