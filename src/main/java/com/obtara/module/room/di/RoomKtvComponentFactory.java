/*
 * Wires the graph that gives RoomKTVActivity its RoomKTVPresenter. The builder takes a
 * RoomEntryView and an AppComponent, and initialize wraps each AppComponent accessor in a small
 * provider. It feeds the repository manager, Gson and Application into a memoized RoomMainModel
 * provider, then combines that model with the view, error handler, Application, ImageLoader and
 * AppManager into a memoized presenter provider. inject pulls from that presenter provider, so
 * repeated injections through one component share a single presenter and model.
 */
package com.obtara.module.room.di;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.jess.arms.integration.AppManager;
import dagger.internal.InstanceFactory;
import com.jess.arms.di.component.AppComponent;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.obtara.module.room.view.RoomEntryView;
import com.obtara.module.room.mvp.model.RoomMainModel;
import com.obtara.module.room.mvp.model.RoomMainModel_Factory;
import com.obtara.module.room.mvp.presenter.RoomKTVPresenter;
import com.obtara.module.room.mvp.presenter.RoomKtvPresenterFactory;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Component implementation that injects the presenter into {@link RoomKTVActivity}.
 */
public final class RoomKtvComponentFactory implements RoomKTVComponent {
  private Provider<IRepositoryManager> managerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RoomMainModel> roomMainModelProvider;

  /**
   * The view given to the builder, wrapped so it can be passed where a Provider is expected; get()
   * returns that same object.
   */
  private Provider<RoomEntryView> ktvModule;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  /**
   * Supplies the AppComponent's ImageLoader to the presenter factory.
   */
  private Provider<ImageLoader> repositoryManagerProvider;

  private Provider<AppManager> appManagerProvider;

  /**
   * Memoized: the first get() builds the presenter, and later calls return the same one.
   */
  private Provider<RoomKTVPresenter> presenterProvider;

  /**
   * The view is not kept as a field; it lives only inside ktvModule.
   */
  private RoomKtvComponentFactory(AppComponent appComponentParam, RoomEntryView ktvModuleParam) {

    initialize(appComponentParam, ktvModuleParam);
  }

  public static RoomKTVComponent.Builder builder() {
    return new BuilderImpl();
  }

  /**
   * Order matters here. Each factory receives the provider fields' values at the moment it is
   * created, so the model provider comes after its three inputs and the presenter provider comes
   * last, after every provider it combines.
   */
  private void initialize(final AppComponent appComponentParam, final RoomEntryView ktvModuleParam) {

    this.managerProvider = new AppLifecyclesProvider(appComponentParam);

    this.gsonProvider = new GsonProvider(appComponentParam);

    this.applicationProvider = new ApplicationProvider(appComponentParam);

    // The model is built lazily, on the first presenter creation, and then held for this
    // component's lifetime.
    this.roomMainModelProvider =
        DoubleCheck.provider(RoomMainModel_Factory.create(managerProvider, gsonProvider, applicationProvider));

    // The builder has already rejected a null view, so this wraps a non-null object.
    this.ktvModule = InstanceFactory.create(ktvModuleParam);

    // These three read the AppComponent lazily, on each call to get(), not here.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);

    this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);

    this.appManagerProvider = new AppManagerProvider(appComponentParam);

    // The presenter factory receives six providers in this order: model, view, error handler,
    // Application, ImageLoader, AppManager.
    this.presenterProvider = DoubleCheck.provider(RoomKtvPresenterFactory.create(roomMainModelProvider, ktvModule,
        rxErrorHandlerProvider, applicationProvider, repositoryManagerProvider, appManagerProvider));
  }

  @Override
  public void inject(RoomKTVActivity activity) {
    injectActivity(activity);
  }

  @CanIgnoreReturnValue
  private RoomKTVActivity injectActivity(RoomKTVActivity instance) {
    // The first inject triggers construction of the model and presenter; later injects with this
    // component receive the same presenter instance.
    com.jess.arms.base.ActivityPresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static final class BuilderImpl implements RoomKTVComponent.Builder {
    private RoomEntryView ktvModule;

    private AppComponent appComponent;

    public BuilderImpl bindModule(RoomEntryView view) {
      // A null view is refused here with a NullPointerException.
      this.ktvModule = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder setModule(RoomEntryView view) {
      return bindModule(view);
    }

    public BuilderImpl bindAppComponent(AppComponent component) {
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public Builder setAppComponent(AppComponent component) {
      return bindAppComponent(component);
    }

    @Override
    public RoomKTVComponent build() {
      // Throws IllegalStateException if setModule or setAppComponent was never called.
      Preconditions.checkBuilderRequirement(ktvModule, RoomEntryView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new RoomKtvComponentFactory(appComponent, ktvModule);
    }
  }

  private static class AppLifecyclesProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppLifecyclesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent is turned into a NullPointerException with this message at
      // the time of the call.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryManagerProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      // Called each time the presenter factory needs an ImageLoader; nothing is cached here.
      return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
