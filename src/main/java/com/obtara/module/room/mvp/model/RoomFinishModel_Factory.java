package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

public final class RoomFinishModel_Factory implements Factory<RoomFinishModel> {
  private final g.a.a<IRepositoryManager> appManagerProvider;
  private final g.a.a<Gson> gsonProvider;
  private final g.a.a<Application> applicationProvider;

  public RoomFinishModel_Factory(
      g.a.a<IRepositoryManager> appManagerProvider,
      g.a.a<Gson> gsonProvider,
      g.a.a<Application> applicationProvider) {
    this.appManagerProvider = appManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Builds a new RoomFinishModel on every call. The gson and application fields are set only after
   * the constructor returns.
   */
  @Override
  public RoomFinishModel get() {
    RoomFinishModel instance = new RoomFinishModel(appManagerProvider.get());
    RoomFinishModel_MembersInjector.injectGson(instance, gsonProvider.get());
    RoomFinishModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static RoomFinishModel_Factory create(
      g.a.a<IRepositoryManager> appManagerProvider,
      g.a.a<Gson> gsonProvider,
      g.a.a<Application> applicationProvider) {
    return new RoomFinishModel_Factory(appManagerProvider, gsonProvider, applicationProvider);
  }
}
