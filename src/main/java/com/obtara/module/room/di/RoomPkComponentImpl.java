package com.obtara.module.room.di;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.jess.arms.integration.j_2;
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
  /**
   * All providers are assigned once in initialize(). The app-level ones hold only the app
   * component and ask it again on every get().
   */
  private g.a.a<j_2> managerProvider;

  private g.a.a<com.google.gson.e_2> gsonProvider;

  private g.a.a<Application> applicationProvider;

  private g.a.a<PkModel> pkModelProvider;

  /**
   * Holds the view given to the builder. It reaches the presenter only through this provider.
   */
  private g.a.a<RoomReadyView> pkModule;

  private g.a.a<RxErrorHandler> rxErrorHandlerProvider;

  private g.a.a<com.jess.arms.c.c.b> repositoryManagerProvider;

  private g.a.a<com.jess.arms.integration.e_2> appManagerProvider;

  private g.a.a<RoomPkPresenter> presenterProvider;

  /**
   * Private, so instances come only from builder().build(), which passes both arguments through.
   */
  private RoomPkComponentImpl(com.jess.arms.a.a.a appComponentParam, RoomReadyView pkModuleParam) {

    initialize(appComponentParam, pkModuleParam);
  }

  public static RoomPkComponent.Builder builder() {
    return new BuilderImpl();
  }

  /**
   * Order matters because each factory receives providers that must already be assigned. The model
   * comes after the manager, Gson and application providers, and the presenter comes last.
   */
  private void initialize(final com.jess.arms.a.a.a appComponentParam, final RoomReadyView pkModuleParam) {

    this.managerProvider = new AppLifecyclesProvider(appComponentParam);

    this.gsonProvider = new GsonProvider(appComponentParam);

    this.applicationProvider = new ApplicationProvider(appComponentParam);

    this.pkModelProvider = dagger.internal.a.b(PkModel_Factory.create(managerProvider, gsonProvider, applicationProvider));

    this.pkModule = dagger.internal.c.a(pkModuleParam);

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);

    this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);

    this.appManagerProvider = new AppManagerProvider(appComponentParam);

    // The presenter is built from the model, the view and four app-level dependencies. The
    // application provider is shared with the model.
    this.presenterProvider = dagger.internal.a.b(RoomPkPresenterFactory
      .create(pkModelProvider, pkModule, rxErrorHandlerProvider, applicationProvider,
        repositoryManagerProvider, appManagerProvider));
  }

  @Override
  public void inject(RoomPkActivity activity) {
    injectActivity(activity);
  }

  /**
   * Returns the same instance so calls can be chained, and the result may be ignored.
   */
  @CanIgnoreReturnValue
  private RoomPkActivity injectActivity(RoomPkActivity instance) {
    // The activity receives whatever presenterProvider returns on each inject.
    com.jess.arms.base.c.a(instance, presenterProvider.get());
    return instance;
  }

  private static final class BuilderImpl implements RoomPkComponent.Builder {
    private RoomReadyView module;

    private com.jess.arms.a.a.a appComponent;

    public BuilderImpl bindModule(RoomReadyView view) {
      this.module = dagger.internal.d.a(view);
      return this;
    }

    /**
     * Interface setters forward to the bind methods and return this builder for chaining.
     */
    @Override
    public Builder setModule(RoomReadyView view) {
      return bindModule(view);
    }

    public BuilderImpl bindAppComponent(com.jess.arms.a.a.a component) {
      this.appComponent = dagger.internal.d.a(component);
      return this;
    }

    @Override
    public Builder setAppComponent(com.jess.arms.a.a.a component) {
      return bindAppComponent(component);
    }

    @Override
    public RoomPkComponent build() {
      // Call setModule and setAppComponent before build(). With a null app component, every
      // app-level provider below would fail on its first get().
      dagger.internal.d.a(module, RoomReadyView.class);
      dagger.internal.d.a(appComponent, com.jess.arms.a.a.a.class);
      return new RoomPkComponentImpl(appComponent, module);
    }
  }

  /**
   * These adapters each expose one app component accessor as a provider and hold nothing else.
   */
  private static class AppLifecyclesProvider implements g.a.a<j_2> {
    private final com.jess.arms.a.a.a appComponent;

    AppLifecyclesProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public j_2 get() {
      // Each call asks the app component again, so the app component, not this component, decides
      // the instance's lifetime.
      return dagger.internal.d.a(appComponent.f(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonProvider implements g.a.a<com.google.gson.e_2> {
    private final com.jess.arms.a.a.a appComponent;

    GsonProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.google.gson.e_2 get() {
      return dagger.internal.d.a(appComponent.b(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements g.a.a<Application> {
    private final com.jess.arms.a.a.a appComponent;

    ApplicationProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return dagger.internal.d.a(appComponent.a(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements g.a.a<RxErrorHandler> {
    private final com.jess.arms.a.a.a appComponent;

    RxErrorHandlerProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return dagger.internal.d.a(appComponent.c(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryManagerProvider implements g.a
          .a<com.jess.arms.c.c.b> {
    private final com.jess.arms.a.a.a appComponent;

    RepositoryManagerProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.c.c.b get() {
      return dagger.internal.d.a(appComponent.d(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppManagerProvider implements g.a.a<com.jess.arms.integration.e_2> {
    private final com.jess.arms.a.a.a appComponent;

    AppManagerProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.integration.e_2 get() {
      return dagger.internal.d.a(appComponent.e(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
