/*
 * Builds the dependency graph for RoomFinishFragment by hand. The builder collects an
 * AnchorInfoView and an AppComponent, and initialize wires providers that read the repository
 * manager, Gson and Application from the AppComponent into a RoomFinishModel provider. inject
 * hands the fragment a presenter made from that model and the view. The model is created once per
 * component and reused, while each inject call builds a new presenter.
 */
package com.obtara.module.room.di;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.jess.arms.di.component.AppComponent;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.obtara.module.room.view.AnchorInfoView;
import com.obtara.module.room.mvp.model.RoomFinishModel;
import com.obtara.module.room.mvp.model.RoomFinishModel_Factory;
import com.obtara.module.room.mvp.presenter.RoomFinishPresenter;
import com.obtara.module.room.mvp.ui.fragment.RoomFinishFragment;

/**
 * Component implementation that injects a new presenter into {@link RoomFinishFragment}.
 */
public final class RoomFinishComponentImpl implements RoomFinishComponent {
  private Provider<IRepositoryManager> managerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RoomFinishModel> roomFinishModelProvider;

  /**
   * Held directly because createPresenter passes this same view to every presenter it builds.
   */
  private final AnchorInfoView module;

  private RoomFinishComponentImpl(AppComponent appComponentParam, AnchorInfoView moduleParam) {
    this.module = moduleParam;
    initialize(appComponentParam, moduleParam);
  }

  public static RoomFinishComponent.Builder builder() {
    return new BuilderImpl();
  }

  /**
   * Not cached: two inject calls give two presenters, though both share the one model held by
   * roomFinishModelProvider.
   */
  private RoomFinishPresenter createPresenter() {
    return new RoomFinishPresenter(roomFinishModelProvider.get(), module);
  }

  private void initialize(final AppComponent appComponentParam, final AnchorInfoView moduleParam) {

    // Each of these providers asks the AppComponent again on every get(); none caches the result
    // itself.
    this.managerProvider = new AppLifecyclesProvider(appComponentParam);

    this.gsonProvider = new GsonProvider(appComponentParam);

    this.applicationProvider = new ApplicationProvider(appComponentParam);

    // DoubleCheck memoizes the factory, so the model is built on the first get() and the same
    // instance is returned afterwards. It must be assigned after the three providers it takes,
    // because their current values are what the factory receives.
    this.roomFinishModelProvider = DoubleCheck.provider(RoomFinishModel_Factory.create(managerProvider, gsonProvider, applicationProvider));
  }

  @Override
  public void inject(RoomFinishFragment fragment) {
    injectFragment(fragment);
  }

  @CanIgnoreReturnValue
  private RoomFinishFragment injectFragment(RoomFinishFragment instance) {
    // The presenter is built at this moment, so the model is first created on the first inject,
    // not when the component is built.
    com.jess.arms.base.FragmentPresenterInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  private static final class BuilderImpl implements RoomFinishComponent.Builder {
    private AnchorInfoView module;

    private AppComponent appComponent;

    public BuilderImpl bindModule(AnchorInfoView view) {
      // A null view fails here with a NullPointerException instead of at build time.
      this.module = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder setModule(AnchorInfoView view) {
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
    public RoomFinishComponent build() {
      // Both values must have been set; if either setter was skipped, build() throws an
      // IllegalStateException naming the missing type.
      Preconditions.checkBuilderRequirement(module, AnchorInfoView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new RoomFinishComponentImpl(appComponent, module);
    }
  }

  private static class AppLifecyclesProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppLifecyclesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent becomes a NullPointerException here, at the moment the model
      // factory asks for it.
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
}
