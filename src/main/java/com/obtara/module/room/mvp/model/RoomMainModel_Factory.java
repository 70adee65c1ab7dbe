/*
 * Produces RoomMainModel instances. Each get() constructs one with the repository manager, then
 * injects Gson and Application through RoomMainModel_MembersInjector. Providers are kept
 * unresolved until get() runs.
 */
package com.obtara.module.room.mvp.model;

import javax.inject.Provider;
import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

public final class RoomMainModel_Factory implements Factory<RoomMainModel> {
  private final Provider<IRepositoryManager> appManagerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Application> applicationProvider;

  public RoomMainModel_Factory(
      Provider<IRepositoryManager> appManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.appManagerProvider = appManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Builds a new instance per call and calls each provider once. The fields are set after the
   * constructor returns, so the constructor cannot depend on them.
   */
  @Override
  public RoomMainModel get() {
    RoomMainModel instance = new RoomMainModel(appManagerProvider.get());
    RoomMainModel_MembersInjector.injectGson(instance, gsonProvider.get());
    RoomMainModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static RoomMainModel_Factory create(
      Provider<IRepositoryManager> appManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new RoomMainModel_Factory(appManagerProvider, gsonProvider, applicationProvider);
  }
}
