/*
 * Builds PkModel instances. Each get() constructs one from the repository manager, then sets its
 * Gson and Application through PkModel_MembersInjector. The providers are only held until get()
 * runs.
 */
package com.obtara.module.room.mvp.model;

import javax.inject.Provider;
import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

public final class PkModel_Factory implements Factory<PkModel> {
  private final Provider<IRepositoryManager> appManagerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public PkModel_Factory(
      Provider<IRepositoryManager> appManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.appManagerProvider = appManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Returns a new instance on every call and asks each provider once. The fields are injected
   * after the constructor, so the constructor cannot rely on them.
   */
  @Override
  public PkModel get() {
    PkModel instance = new PkModel(appManagerProvider.get());
    PkModel_MembersInjector.injectGson(instance, gsonProvider.get());
    PkModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static PkModel_Factory create(
      Provider<IRepositoryManager> appManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new PkModel_Factory(appManagerProvider, gsonProvider, applicationProvider);
  }
}
