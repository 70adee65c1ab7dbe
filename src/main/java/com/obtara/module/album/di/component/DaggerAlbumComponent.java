/*
 * Wires the album screen's object graph. The builder collects the app component and the view, and
 * build checks that both are set before constructing the component. initialize then creates
 * providers: the app-level objects are fetched from the AppComponent again on every get, while
 * AlbumModel and AlbumPresenter are wrapped in DoubleCheck, so each component instance creates
 * them at most once. inject hands that presenter to the activity.
 */
package com.obtara.module.album.di.component;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.obtara.module.album.mvp.view.AlbumPresenterContract;
import com.obtara.module.album.mvp.model.AlbumModel;
import com.obtara.module.album.mvp.model.AlbumModelFactory;
import com.obtara.module.album.mvp.presenter.AlbumPresenter;
import com.obtara.module.album.mvp.presenter.AlbumPresenterFactory;
import com.obtara.module.album.mvp.ui.activity.AlbumActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerAlbumComponent implements AlbumComponent {
  /**
   * All provider fields stay null until initialize runs from the constructor.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<AlbumModel> albumModelProvider;

  private Provider<AlbumPresenterContract> viewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<AlbumPresenter> albumPresenterProvider;

  /**
   * The only way to create this component, because the constructor is private.
   */
  public static AlbumComponentBuilder builder() {
    return new AlbumComponentBuilderImpl();
  }

  private DaggerAlbumComponent(
          com.jess.arms.di.component.AppComponent appComponentParam, AlbumPresenterContract viewParam) {

    initialize(appComponentParam, viewParam);
  }

  /**
   * The unchecked warning comes from the raw Provider cast used when building
   * albumPresenterProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final com.jess.arms.di.component.AppComponent appComponentParam, final AlbumPresenterContract viewParam) {
    // Order matters: each factory captures the provider objects held in the fields at the moment
    // it is created. If the model were created before these lines, or the presenter before its
    // inputs, a factory would capture null and fail on its first get.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // DoubleCheck caches the first AlbumModel built, so every later get on this component returns
    // that same model.
    this.albumModelProvider =
        DoubleCheck.provider(AlbumModelFactory.create(
            repositoryManagerProvider, gsonProvider, applicationProvider));
    // Wraps the view passed to the builder; get always returns that same object.
    this.viewProvider = InstanceFactory.create(viewParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    // The presenter also goes through DoubleCheck, so the first call builds it, which also creates
    // the model on first use, and later calls reuse it.
    this.albumPresenterProvider =
        DoubleCheck.provider(AlbumPresenterFactory.create(
            (Provider) albumModelProvider,
            viewProvider,
            rxErrorHandlerProvider,
            applicationProvider,
            imageLoaderProvider,
            appManagerProvider));
  }

  @Override
  public void inject(AlbumActivity activity) {
    injectAlbumActivity(activity);
  }

  @CanIgnoreReturnValue
  private AlbumActivity injectAlbumActivity(AlbumActivity instance) {
    // The first inject creates the presenter. Injecting another activity through the same
    // component passes it that same presenter instance.
    com.jess.arms.base.ActivityPresenterInjector.injectPresenter(instance, albumPresenterProvider.get());
    return instance;
  }

  private static final class AlbumComponentBuilderImpl implements AlbumComponentBuilder {
    private AlbumPresenterContract view;

    private com.jess.arms.di.component.AppComponent appComponent;

    @Override
    public AlbumComponentBuilder setView(AlbumPresenterContract viewParam) {
      // Delegates to view, which rejects null, so the interface setter and the direct method apply
      // the same check.
      view(viewParam);
      return this;
    }

    @Override
    public AlbumComponentBuilder setAppComponent(com.jess.arms.di.component.AppComponent appComponentParam) {
      appComponent(appComponentParam);
      return this;
    }

    @Override
    public AlbumComponent build() {
      // build fails if either setter was never called, so a component is never created with a
      // missing view or app component.
      Preconditions.checkBuilderRequirement(view, AlbumPresenterContract.class);
      Preconditions.checkBuilderRequirement(appComponent, com.jess.arms.di.component.AppComponent.class);
      return new DaggerAlbumComponent(appComponent, view);
    }

    public AlbumComponentBuilderImpl view(AlbumPresenterContract viewParam) {
      // Throws on null, so a null view is rejected when it is set rather than later at build.
      Preconditions.checkNotNull(viewParam);
      this.view = viewParam;
      return this;
    }

    public AlbumComponentBuilderImpl appComponent(com.jess.arms.di.component.AppComponent appComponentParam) {
      // Same null check as view, applied to the app component.
      Preconditions.checkNotNull(appComponentParam);
      this.appComponent = appComponentParam;
      return this;
    }

  }

  /**
   * Each get asks the app component again without caching. A null result raises an error instead
   * of being passed on to the factories. The other AppComponent-backed providers below follow the
   * same pattern.
   */
  private static class AppManagerProvider implements Provider<AppManager> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    AppManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements Provider<com.jess.arms.http.imageloader.ImageLoader> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    ImageLoaderProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.http.imageloader.ImageLoader get() {
      return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    RxErrorHandlerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    ApplicationProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    GsonProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    RepositoryManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
