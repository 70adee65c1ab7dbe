/*
 * Creates RoomFinishModel instances. get() builds each one from the repository manager and then
 * injects Gson and Application through RoomFinishModel_MembersInjector. The three providers are
 * stored and resolved only when get() is called.
 */
package com.obtara.module.room.mvp.model;

import javax.inject.Provider;
import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

public final class RoomFinishModel_Factory implements Factory<RoomFinishModel> {
  private final Provider<IRepositoryManager> appManagerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public RoomFinishModel_Factory(
      Provider<IRepositoryManager> appManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.appManagerProvider = appManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Every call yields a fresh instance and calls each provider once. Injection happens after
   * construction, so the constructor cannot use mGson or mApplication.
   */
  @Override
  public RoomFinishModel get() {
    RoomFinishModel instance = new RoomFinishModel(appManagerProvider.get());
    RoomFinishModel_MembersInjector.injectGson(instance, gsonProvider.get());
    RoomFinishModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static RoomFinishModel_Factory create(
      Provider<IRepositoryManager> appManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new RoomFinishModel_Factory(appManagerProvider, gsonProvider, applicationProvider);
  }
}
