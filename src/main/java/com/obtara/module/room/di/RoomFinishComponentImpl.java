package com.obtara.module.room.di;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.jess.arms.integration.j_2;
import com.obtara.module.room.view.AnchorInfoView;
import com.obtara.module.room.mvp.model.RoomFinishModel;
import com.obtara.module.room.mvp.model.RoomFinishModel_Factory;
import com.obtara.module.room.mvp.presenter.RoomFinishPresenter;
import com.obtara.module.room.mvp.ui.fragment.RoomFinishFragment;

/**
 * Component implementation that injects a new presenter into {@link RoomFinishFragment}.
 */
public final class RoomFinishComponentImpl implements RoomFinishComponent {
  private g.a.a<j_2> managerProvider;

  private g.a.a<com.google.gson.e_2> gsonProvider;

  private g.a.a<Application> applicationProvider;

  private g.a.a<RoomFinishModel> roomFinishModelProvider;

  /**
   * This is a plain field because createPresenter() passes the view directly rather than through a
   * provider.
   */
  private final AnchorInfoView module;

  /**
   * Private, so instances come only from builder().build().
   */
  private RoomFinishComponentImpl(com.jess.arms.a.a.a appComponentParam, AnchorInfoView moduleParam) {
    this.module = moduleParam;
    initialize(appComponentParam, moduleParam);
  }

  public static RoomFinishComponent.Builder builder() {
    return new BuilderImpl();
  }

  /**
   * A new presenter is built on every call, so each inject() gets its own presenter. Only the
   * model comes from a provider.
   */
  private RoomFinishPresenter createPresenter() {
    return new RoomFinishPresenter(roomFinishModelProvider.get(), module);
  }

  /**
   * The model provider must be assigned after the three providers it is built from.
   */
  private void initialize(final com.jess.arms.a.a.a appComponentParam, final AnchorInfoView moduleParam) {

    this.managerProvider = new AppLifecyclesProvider(appComponentParam);

    this.gsonProvider = new GsonProvider(appComponentParam);

    this.applicationProvider = new ApplicationProvider(appComponentParam);

    this.roomFinishModelProvider = dagger.internal.a.b(RoomFinishModel_Factory.create(managerProvider, gsonProvider, applicationProvider));
  }

  @Override
  public void inject(RoomFinishFragment fragment) {
    injectFragment(fragment);
  }

  @CanIgnoreReturnValue
  private RoomFinishFragment injectFragment(RoomFinishFragment instance) {
    // Unlike the activity components, which take the presenter from a provider, this passes a
    // freshly created presenter on each inject.
    com.jess.arms.base.d.a(instance, createPresenter());
    return instance;
  }

  private static final class BuilderImpl implements RoomFinishComponent.Builder {
    private AnchorInfoView module;

    private com.jess.arms.a.a.a appComponent;

    public BuilderImpl bindModule(AnchorInfoView view) {
      this.module = dagger.internal.d.a(view);
      return this;
    }

    @Override
    public Builder setModule(AnchorInfoView view) {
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

    /**
     * Call setModule and setAppComponent before build(). A null app component would make every
     * provider below fail on its first get().
     */
    @Override
    public RoomFinishComponent build() {
      dagger.internal.d.a(module, AnchorInfoView.class);
      dagger.internal.d.a(appComponent, com.jess.arms.a.a.a.class);
      return new RoomFinishComponentImpl(appComponent, module);
    }
  }

  /**
   * These adapters each expose one app component accessor as a provider and hold only the app
   * component.
   */
  private static class AppLifecyclesProvider implements g.a.a<j_2> {
    private final com.jess.arms.a.a.a appComponent;

    AppLifecyclesProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public j_2 get() {
      // Each call asks the app component again, so its instance's lifetime belongs to the app
      // component.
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
}
