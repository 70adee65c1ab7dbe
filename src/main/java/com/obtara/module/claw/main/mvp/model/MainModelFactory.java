/*
 * Dagger factory that builds a new MainModel on each get() call. It first constructs the model
 * from the repository manager, then sets its Gson and Application fields through
 * MainModelInjector. The static create method only wraps the three providers in a new factory.
 */
package com.obtara.module.claw.main.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainModelFactory implements Factory<MainModel> {
  private final Provider<IRepositoryManager> modelProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public MainModelFactory(
      Provider<IRepositoryManager> modelProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.modelProvider = modelProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MainModel get() {
    // The constructor receives only the repository manager, so mGson and mApplication stay null
    // until the two injector calls below run.
    MainModel instance = new MainModel(modelProvider.get());
    MainModelInjector.injectMGson(instance, gsonProvider.get());
    MainModelInjector.injectMApplication(instance, applicationProvider.get());
    return instance;
  }

  public static MainModelFactory create(
      Provider<IRepositoryManager> modelProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new MainModelFactory(modelProvider, gsonProvider, applicationProvider);
  }
}
