package com.obtara.module.album.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AlbumModelFactory implements Factory<AlbumModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public AlbumModelFactory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The constructor takes only the repository manager; Gson and Application are injected into fields afterwards,
   * so they are still null inside the AlbumModel constructor. Each call builds a new model; a
   * single instance comes only from DoubleCheck in DaggerAlbumComponent.
   */
  @Override
  public AlbumModel get() {
    AlbumModel instance = new AlbumModel(repositoryManagerProvider.get());
    AlbumModelInjector.injectGson(instance, gsonProvider.get());
    AlbumModelInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static AlbumModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new AlbumModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }
}
