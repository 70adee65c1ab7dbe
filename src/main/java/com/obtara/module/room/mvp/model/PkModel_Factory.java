package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

public final class PkModel_Factory implements Factory<PkModel> {
  private final g.a.a<IRepositoryManager> appManagerProvider;
  private final g.a.a<Gson> gsonProvider;
  private final g.a.a<Application> applicationProvider;

  public PkModel_Factory(
      g.a.a<IRepositoryManager> appManagerProvider,
      g.a.a<Gson> gsonProvider,
      g.a.a<Application> applicationProvider) {
    this.appManagerProvider = appManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Builds a new PkModel on every call. The gson and application fields are set only after the
   * constructor returns.
   */
  @Override
  public PkModel get() {
    PkModel instance = new PkModel(appManagerProvider.get());
    PkModel_MembersInjector.injectGson(instance, gsonProvider.get());
    PkModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static PkModel_Factory create(
      g.a.a<IRepositoryManager> appManagerProvider,
      g.a.a<Gson> gsonProvider,
      g.a.a<Application> applicationProvider) {
    return new PkModel_Factory(appManagerProvider, gsonProvider, applicationProvider);
  }
}
