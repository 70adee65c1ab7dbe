package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

public final class RoomMainModel_Factory implements Factory<RoomMainModel> {
  private final g.a.a<IRepositoryManager> appManagerProvider;
  private final g.a.a<Gson> gsonProvider;
  private final g.a.a<Application> applicationProvider;

  public RoomMainModel_Factory(
      g.a.a<IRepositoryManager> appManagerProvider,
      g.a.a<Gson> gsonProvider,
      g.a.a<Application> applicationProvider) {
    this.appManagerProvider = appManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Builds a new RoomMainModel on every call. The gson and application fields are set only after
   * the constructor returns.
   */
  @Override
  public RoomMainModel get() {
    RoomMainModel instance = new RoomMainModel(appManagerProvider.get());
    RoomMainModel_MembersInjector.injectGson(instance, gsonProvider.get());
    RoomMainModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static RoomMainModel_Factory create(
      g.a.a<IRepositoryManager> appManagerProvider,
      g.a.a<Gson> gsonProvider,
      g.a.a<Application> applicationProvider) {
    return new RoomMainModel_Factory(appManagerProvider, gsonProvider, applicationProvider);
  }
}
