/*
 * Assembles the dependencies of RoomPkActivity. Its builder requires a RoomReadyView and an
 * AppComponent, and initialize turns the AppComponent's accessors into providers. From these it
 * builds a memoized PkModel provider out of the repository manager, Gson and Application, and a
 * memoized RoomPkPresenter provider out of that model, the view, the error handler, Application,
 * ImageLoader and AppManager. Each inject fetches the presenter from that provider, so one
 * component always hands out the same presenter and, through it, the same model.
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
import com.obtara.module.room.view.RoomReadyView;
import com.obtara.module.room.mvp.model.PkModel;
import com.obtara.module.room.mvp.model.PkModel_Factory;
import com.obtara.module.room.mvp.presenter.RoomPkPresenter;
import com.obtara.module.room.mvp.presenter.RoomPkPresenterFactory;
import com.obtara.module.room.mvp.ui.activity.RoomPkActivity;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Component implementation that injects the presenter into {@link RoomPkActivity}.
 */
public final class RoomPkComponentImpl implements RoomPkComponent {
  private Provider<IRepositoryManager> managerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Memoized with DoubleCheck, so the PkModel is constructed on first demand and reused.
   */
  private Provider<PkModel> pkModelProvider;

  /**
   * Provider view of the RoomReadyView from the builder; it returns that exact instance.
   */
  private Provider<RoomReadyView> pkModule;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  /**
   * Supplies the ImageLoader taken from the AppComponent.
   */
  private Provider<ImageLoader> repositoryManagerProvider;

  private Provider<AppManager> appManagerProvider;

  /**
   * Built after every input provider is set; its first get() creates the presenter, and later
   * calls reuse it.
   */
  private Provider<RoomPkPresenter> presenterProvider;

  private RoomPkComponentImpl(AppComponent appComponentParam, RoomReadyView pkModuleParam) {

    // Only the providers keep the view; the constructor stores nothing else.
    initialize(appComponentParam, pkModuleParam);
  }

  public static RoomPkComponent.Builder builder() {
    return new BuilderImpl();
  }

  private void initialize(final AppComponent appComponentParam, final RoomReadyView pkModuleParam) {

    this.managerProvider = new AppLifecyclesProvider(appComponentParam);

    this.gsonProvider = new GsonProvider(appComponentParam);

    this.applicationProvider = new ApplicationProvider(appComponentParam);

    // Must follow the three provider assignments above, since their current values are what the
    // factory captures.
    this.pkModelProvider = DoubleCheck.provider(PkModel_Factory.create(managerProvider, gsonProvider, applicationProvider));

    this.pkModule = InstanceFactory.create(pkModuleParam);

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);

    this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);

    this.appManagerProvider = new AppManagerProvider(appComponentParam);

    // Because both this provider and the model provider are memoized, the presenter and the model
    // are created together on the first inject.
    this.presenterProvider = DoubleCheck.provider(RoomPkPresenterFactory
      .create(pkModelProvider, pkModule, rxErrorHandlerProvider, applicationProvider,
        repositoryManagerProvider, appManagerProvider));
  }

  @Override
  public void inject(RoomPkActivity activity) {
    injectActivity(activity);
  }

  @CanIgnoreReturnValue
  private RoomPkActivity injectActivity(RoomPkActivity instance) {
    // Passes the cached presenter to the framework injector; nothing else on the activity is set
    // by this component.
    com.jess.arms.base.ActivityPresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static final class BuilderImpl implements RoomPkComponent.Builder {
    private RoomReadyView module;

    private AppComponent appComponent;

    public BuilderImpl bindModule(RoomReadyView view) {
      // Null is refused immediately with a NullPointerException.
      this.module = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder setModule(RoomReadyView view) {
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
    public RoomPkComponent build() {
      // If either setter was skipped, build() fails with an IllegalStateException instead of
      // producing a component with a missing input.
      Preconditions.checkBuilderRequirement(module, RoomReadyView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new RoomPkComponentImpl(appComponent, module);
    }
  }

  private static class AppLifecyclesProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppLifecyclesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Reads the AppComponent each time get() is called and turns a null result into a
      // NullPointerException carrying this message.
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
      // The only path by which the presenter factory gets an ImageLoader; a null from the
      // AppComponent fails here.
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
      // Same contract as the other providers: a fresh call to the AppComponent on every get(),
      // with null rejected.
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
