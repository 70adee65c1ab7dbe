/*
 * Builds WalletModel instances as a Dagger Factory. It keeps providers for the repository manager,
 * Gson and Application. Each get call creates a new model with the repository manager, then sets
 * the other two fields through WalletModelInjector. create is the static entry point that wraps
 * the three providers.
 */
package com.obtara.module.room.pay.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WalletModelFactory
        implements Factory<WalletModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Application> applicationProvider;

    public WalletModelFactory(
            Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public WalletModel get() {
        // Each call builds a new instance; nothing is cached here.
        WalletModel instance = new WalletModel(repositoryManagerProvider.get());
        // Field injection runs after construction, so mGson and mApplication are null inside the
        // WalletModel constructor.
        WalletModelInjector.injectGson(instance, gsonProvider.get());
        WalletModelInjector.injectApplication(instance, applicationProvider.get());
        return instance;
    }

    /**
     * Only stores the providers; nothing is resolved until get is called.
     */
    public static WalletModelFactory create(
            Provider<IRepositoryManager> repositoryManagerProvider,
            Provider<Gson> gsonProvider,
            Provider<Application> applicationProvider) {
        return new WalletModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }
}
