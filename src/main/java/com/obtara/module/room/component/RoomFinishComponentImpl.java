/*
 * Wires the room-finish fragment to its presenter. A builder collects an AppComponent and a
 * FollowAnchorView, checks that both were set, and constructs the component. The component's
 * initialize step wraps the AppComponent's repository manager, Gson and Application in small
 * providers and feeds them to a memoized RoomFinishModel provider. Each inject call builds a new
 * RoomFinishPresenter from that shared model and the stored FollowAnchorView, then hands it to the
 * fragment. Every method first offers its call to PatchProxy through the static
 * changeQuickRedirect field, and returns the hook's result instead whenever that result is marked
 * supported.
 */
package com.obtara.module.room.component;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.room.contract.FollowAnchorView;
import com.obtara.module.room.component.RoomFinishComponent.RoomFinishComponentBuilder;
import com.obtara.module.room.mvp.model.RoomFinishModel;
import com.obtara.module.room.mvp.model.RoomFinishModelFactory;
import com.obtara.module.room.mvp.presenter.RoomFinishPresenter;
import com.obtara.module.room.mvp.ui.fragment.RoomFinishFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RoomFinishComponentImpl implements RoomFinishComponent {
  /**
   * This class-wide hook field is passed to PatchProxy.proxy by every method here; a method skips
   * its own body only when the returned result has isSupported set.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The four providers are assigned only in initialize, which the constructor runs, so
   * createPresenter can rely on finishModelProvider being set by the time inject is called.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;
  private Provider<Gson> gsonProvider;
  private Provider<Application> applicationProvider;
  /**
   * DoubleCheck makes the first get() build the model and every later get() on this component
   * return that same instance, even across several inject calls.
   */
  private Provider<RoomFinishModel> finishModelProvider;
  /**
   * createPresenter reads this field directly, without wrapping it in a provider, so every
   * presenter from this component receives this exact object.
   */
  private final FollowAnchorView finishModule;

  /**
   * Private, so instances come only from the builder's build(), which has already rejected a
   * missing AppComponent or module.
   */
  private RoomFinishComponentImpl(AppComponent appComponent, FollowAnchorView finishModule) {
    this.finishModule = finishModule;
    initialize(appComponent, finishModule);
  }

  /**
   * Each call returns a fresh builder, so separately built components never share builder state.
   */
  public static RoomFinishComponentBuilder builder() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25404, new Class[0], RoomFinishComponentBuilder.class);
      if (result.isSupported) {
          return (RoomFinishComponentBuilder) result.result;
      }
      return new RoomFinishComponentBuilderImpl();
  }

  /**
   * The three AppComponent-backed providers must be created before the model factory, because
   * RoomFinishModelFactory.create receives the current field values; reversing the order would
   * hand it null providers.
   */
  private void initialize(final AppComponent appComponent, final FollowAnchorView finishModule) {
    if (PatchProxy.proxy(new Object[]{appComponent, finishModule}, this, changeQuickRedirect, false, 25406, new Class[]{AppComponent.class, FollowAnchorView.class}, void.class).isSupported) {
        return;
    }
    this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent);
    this.gsonProvider = new GsonProvider(appComponent);
    this.applicationProvider = new ApplicationProvider(appComponent);
    // The model is built lazily on the first get() and then cached, so its three dependencies are
    // pulled from the AppComponent at that moment, not here.
    this.finishModelProvider = DoubleCheck.provider(RoomFinishModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
  }

  /**
   * No caching here: each call constructs a new RoomFinishPresenter, although all presenters from
   * one component share the single memoized model.
   */
  private RoomFinishPresenter createPresenter() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25405, new Class[0], RoomFinishPresenter.class);
    if (result.isSupported) {
        return (RoomFinishPresenter) result.result;
    }
    return new RoomFinishPresenter(finishModelProvider.get(), finishModule);
  }

  @CanIgnoreReturnValue
  private RoomFinishFragment injectFragment(RoomFinishFragment instance) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 25408, new Class[]{RoomFinishFragment.class}, RoomFinishFragment.class);
      if (result.isSupported) {
          return (RoomFinishFragment) result.result;
      }
      // Because createPresenter runs on every injection, injecting two fragments, or the same one
      // twice, produces two separate presenters.
      com.jess.arms.base.FragmentPresenterInjector.injectPresenter(instance, createPresenter());
      return instance;
  }

  @Override
  public void inject(RoomFinishFragment fragment) {
      if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 25407, new Class[]{RoomFinishFragment.class}, void.class).isSupported) {
          return;
      }
      // The returned fragment is dropped, which the CanIgnoreReturnValue marker on injectFragment
      // permits.
      injectFragment(fragment);
  }

  /**
   * Both setters must be called before build, in either order; a setter called twice keeps only
   * the last value.
   */
  public static final class RoomFinishComponentBuilderImpl implements RoomFinishComponentBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields stay null until their setter runs, and build checks exactly this null state.
     */
    private FollowAnchorView finishModule;

    private AppComponent appComponent;

    private RoomFinishComponentBuilderImpl() {}

    @Override
    public RoomFinishComponentBuilder appComponent(AppComponent appComponent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appComponent}, this, changeQuickRedirect, false, 25412, new Class[]{AppComponent.class}, RoomFinishComponentBuilder.class);
        if (result.isSupported) {
            return (RoomFinishComponentBuilder) result.result;
        }
        return setAppComponent(appComponent);
    }

    @Override
    public RoomFinishComponent build() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25411, new Class[0], RoomFinishComponent.class);
        if (result.isSupported) {
            return (RoomFinishComponent) result.result;
        }
      // If a setter was never called, checkBuilderRequirement throws IllegalStateException naming
      // the missing type; a null passed to a setter was already rejected there with
      // NullPointerException.
      Preconditions.checkBuilderRequirement(finishModule, FollowAnchorView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Every build call creates an independent component with its own model cache, so two
      // components built from one builder do not share a RoomFinishModel.
      return new RoomFinishComponentImpl(appComponent, finishModule);
    }

    @Override
    public RoomFinishComponentBuilder finishModule(FollowAnchorView finishModule) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{finishModule}, this, changeQuickRedirect, false, 25413, new Class[]{FollowAnchorView.class}, RoomFinishComponentBuilder.class);
        if (result.isSupported) {
            return (RoomFinishComponentBuilder) result.result;
        }
      return setFinishModule(finishModule);
    }

    /**
     * checkNotNull throws NullPointerException right away on null, so the failure surfaces at the
     * caller instead of at build.
     */
    public RoomFinishComponentBuilderImpl setFinishModule(FollowAnchorView finishModule) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{finishModule}, this, changeQuickRedirect, false, 25409, new Class[]{FollowAnchorView.class}, RoomFinishComponentBuilderImpl.class);
        if (result.isSupported) {
            return (RoomFinishComponentBuilderImpl) result.result;
        }
      this.finishModule = Preconditions.checkNotNull(finishModule);
      return this;
    }

    public RoomFinishComponentBuilderImpl setAppComponent(AppComponent appComponent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appComponent}, this, changeQuickRedirect, false, 25410, new Class[]{AppComponent.class}, RoomFinishComponentBuilderImpl.class);
        if (result.isSupported) {
            return (RoomFinishComponentBuilderImpl) result.result;
        }
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.application() to the Provider interface; it queries the AppComponent on
   * every get(), so nothing is cached at this level.
   */
  public static class ApplicationProvider implements Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Application getApplication() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25414, new Class[0], Application.class);
        if (result.isSupported) {
            return (Application) result.result;
        }
        // Throws NullPointerException with this message if the AppComponent returns null.
        return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25415, new Class[0], Object.class);
        // The raw Provider type forces an Object return; initialize stores this object in a
        // Provider<Application> field, so consumers see it through the typed field.
        return result.isSupported ? result.result : getApplication();
    }
  }

  /**
   * Same pattern as ApplicationProvider, sourcing the shared Gson instance from the AppComponent
   * on each get().
   */
  public static class GsonProvider implements Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Gson getGson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25416, new Class[0], Gson.class);
        if (result.isSupported) {
            return (Gson) result.result;
        }
        return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25417, new Class[0], Object.class);
        return result.isSupported ? result.result : getGson();
    }
  }

  /**
   * Supplies the repository manager to the model factory, querying the AppComponent afresh on
   * every get().
   */
  public static class RepositoryManagerProvider implements Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public IRepositoryManager getRepositoryManager() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25418, new Class[0], IRepositoryManager.class);
      if (result.isSupported) {
        return (IRepositoryManager) result.result;
      }
      IRepositoryManager repositoryManager = this.appComponent.repositoryManager();
      // A null from the AppComponent fails here with NullPointerException, before it can reach the
      // model.
      Preconditions.checkNotNull(repositoryManager, "Cannot return null from a non-@Nullable component method");
      return repositoryManager;
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25419, new Class[0], Object.class);
        return result.isSupported ? result.result : getRepositoryManager();
    }
  }
}
