package com.obtara.module.room.pay.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.obtara.module.room.contract.WalletModelContract;
import com.obtara.module.room.contract.WalletView;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds WalletPresenter with its model and view, then sets the four remaining fields through
 * WalletPresenterInjector.
 */
public final class WalletPresenterFactory implements Factory<WalletPresenter> {
    private final g.a.a<WalletModelContract> modelProvider;
    private final g.a.a<WalletView> viewProvider;
    private final g.a.a<RxErrorHandler> errorHandlerProvider;
    private final g.a.a<Application> applicationProvider;
    private final g.a.a<com.jess.arms.c.c.b> imageLoaderProvider;
    private final g.a.a<AppManager> appManagerProvider;

    public WalletPresenterFactory(g.a.a<WalletModelContract> modelProvider
    ,   g.a.a<WalletView> viewProvider
    ,   g.a.a<RxErrorHandler> errorHandlerProvider
    ,   g.a.a<Application> applicationProvider
    ,   g.a.a<com.jess.arms.c.c.b> imageLoaderProvider
    ,   g.a.a<AppManager> appManagerProvider)  {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    @Override
    public WalletPresenter get() {
      // The fields are set after construction, so they are still null inside the WalletPresenter
      // constructor.
      WalletPresenter instance = new WalletPresenter(modelProvider.get(), viewProvider.get());
      // Each get() call builds a new presenter and calls get() once on every provider.
      WalletPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
      WalletPresenterInjector.injectApplication(instance, applicationProvider.get());
      WalletPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
      WalletPresenterInjector.injectAppManager(instance, appManagerProvider.get());
      return instance;
    }

    /**
     * Static entry point with the same effect as calling the constructor.
     */
    public static WalletPresenterFactory create(g.a.a<WalletModelContract> modelProvider
    ,   g.a.a<WalletView> viewProvider
    ,   g.a.a<RxErrorHandler> errorHandlerProvider
    ,   g.a.a<Application> applicationProvider
    ,   g.a.a<com.jess.arms.c.c.b> imageLoaderProvider
    ,   g.a.a<AppManager> appManagerProvider) {
      return new WalletPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }
}
