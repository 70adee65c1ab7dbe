/*
 * Builds WalletPresenter instances for dependency injection. Each get() call resolves the model
 * and view providers into the constructor. It then resolves the four app-level providers and
 * writes them into the presenter through WalletPresenterInjector before returning it. The
 * providers are stored once at construction, and create is a static entry point that hands the
 * same six providers to the constructor.
 */
package com.obtara.module.room.pay.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import javax.inject.Provider;
import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.obtara.module.room.contract.WalletModelContract;
import com.obtara.module.room.contract.WalletView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WalletPresenterFactory implements Factory<WalletPresenter> {
    /**
     * The wildcard lets a provider of any WalletModelContract subtype be supplied.
     */
    private final Provider<? extends WalletModelContract> modelProvider;
    private final Provider<WalletView> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<AppManager> appManagerProvider;

    public WalletPresenterFactory(Provider<? extends WalletModelContract> modelProvider
    ,   Provider<WalletView> viewProvider
    ,   Provider<RxErrorHandler> errorHandlerProvider
    ,   Provider<Application> applicationProvider
    ,   Provider<ImageLoader> imageLoaderProvider
    ,   Provider<AppManager> appManagerProvider)  {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    @Override
    public WalletPresenter get() {
      // Each call builds a fresh presenter and nothing is cached, so every provider is queried
      // again on each call.
      WalletPresenter instance = new WalletPresenter(modelProvider.get(), viewProvider.get());
      // Field injection has to follow construction because it writes into the new instance. The
      // order among these four calls does not matter, since each one sets a separate field.
      WalletPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
      WalletPresenterInjector.injectApplication(instance, applicationProvider.get());
      WalletPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
      WalletPresenterInjector.injectAppManager(instance, appManagerProvider.get());
      return instance;
    }

    public static WalletPresenterFactory create(Provider<? extends WalletModelContract> modelProvider
    ,   Provider<WalletView> viewProvider
    ,   Provider<RxErrorHandler> errorHandlerProvider
    ,   Provider<Application> applicationProvider
    ,   Provider<ImageLoader> imageLoaderProvider
    ,   Provider<AppManager> appManagerProvider) {
      return new WalletPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }
}
