/*
 * Dagger factory for MainPresenter that holds six providers. Each get() call asks the model and
 * view providers for values and constructs the presenter with them. It then asks the other four
 * providers and injects the error handler, Application, image loader and app manager, in that
 * order. Every get() calls the providers again, so whether two presenters share these objects
 * depends on the providers. create is a static shortcut for the constructor.
 */
package com.obtara.module.claw.main.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.obtara.module.claw.main.mvp.view.ClawBaseView;
import com.obtara.module.claw.main.mvp.view.MainView;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  /**
   * Typed as ClawBaseView rather than MainModel, so any implementation of that interface can
   * supply the model, MainModel included.
   */
  private final Provider<ClawBaseView> modelProvider;

  private final Provider<MainView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public MainPresenterFactory(
      Provider<ClawBaseView> modelProvider,
      Provider<MainView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public MainPresenter get() {
    // Constructor injection covers only the model and view; the four remaining fields are null
    // until the injector calls below run.
    MainPresenter instance = new MainPresenter(modelProvider.get(), viewProvider.get());
    MainPresenterInjector.injectMErrorHandler(instance, errorHandlerProvider.get());
    MainPresenterInjector.injectMApplication(instance, applicationProvider.get());
    MainPresenterInjector.injectMImageLoader(instance, imageLoaderProvider.get());
    MainPresenterInjector.injectMAppManager(instance, appManagerProvider.get());
    return instance;
  }

  public static MainPresenterFactory create(
      Provider<ClawBaseView> modelProvider,
      Provider<MainView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new MainPresenterFactory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }
}
