/*
 * Wires the PK room activity to its presenter. A builder requires an AppComponent and a
 * RoomReadyView, and build constructs a component whose initialize step turns six AppComponent
 * services into providers. That step also wraps the RoomReadyView in a fixed-instance provider and
 * combines everything into memoized PkModel and RoomPkPresenter providers. Each inject call
 * fetches the presenter from that cached provider and passes it to ActivityPresenterInjector for
 * the activity. Every method first offers its call to PatchProxy through the static
 * changeQuickRedirect field, and returns the hook's result instead whenever that result is marked
 * supported.
 */
package com.obtara.module.room.component;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.room.view.RoomReadyView;
import com.obtara.module.room.component.RoomPkComponent.RoomPkComponentBuilder;
import com.obtara.module.room.mvp.model.PkModel;
import com.obtara.module.room.mvp.model.PkModelFactory;
import com.obtara.module.room.mvp.presenter.RoomPkPresenter;
import com.obtara.module.room.mvp.presenter.RoomPkPresenterFactory;
import com.obtara.module.room.mvp.ui.activity.RoomPkActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RoomPkComponentImpl implements RoomPkComponent {
  /**
   * This class-wide hook field is handed to PatchProxy.proxy by each method here; a method runs
   * its own body only when the returned result is not marked supported.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private Provider<IRepositoryManager> repositoryManagerProvider;
  private Provider<Gson> gsonProvider;
  private Provider<Application> applicationProvider;
  /**
   * The presenter factory receives this memoized provider, so the model is built at most once per
   * component.
   */
  private Provider<PkModel> pkModelProvider;
  /**
   * The RoomReadyView is reachable only through this provider, because the constructor does not
   * store the module in a field.
   */
  private Provider<RoomReadyView> moduleProvider;
  private Provider<RxErrorHandler> errorHandlerProvider;
  private Provider<ImageLoader> imageLoaderProvider;
  private Provider<AppManager> appManagerProvider;
  /**
   * DoubleCheck makes the first get() build the presenter, and every later inject call on this
   * component, for any number of activities, receives that same instance.
   */
  private Provider<RoomPkPresenter> roomPkPresenterProvider;

  /**
   * initialize receives the module directly; after construction it lives only inside
   * moduleProvider.
   */
  private RoomPkComponentImpl(AppComponent appComponent, RoomReadyView module) {

    initialize(appComponent, module);
  }

  /**
   * Each call returns a new builder, so components built separately never share builder state.
   */
  public static RoomPkComponentBuilder builder() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25383, new Class[0], RoomPkComponentBuilder.class);
    if (result.isSupported) {
        return (RoomPkComponentBuilder) result.result;
    }
    return new RoomPkComponentBuilderImpl();
  }

  private void initialize(final AppComponent appComponent, final RoomReadyView module) {
      if (PatchProxy.proxy(new Object[]{appComponent, module}, this, changeQuickRedirect, false, 25384, new Class[]{AppComponent.class, RoomReadyView.class}, void.class).isSupported) {
          return;
      }
      // Providers are created before their consumers: the three model inputs come before
      // PkModelFactory, and the model, the module and the remaining service providers come before
      // RoomPkPresenterFactory. Each create call receives the current field values, so a field not
      // yet assigned would still be null.
      this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent);
      this.gsonProvider = new GsonProvider(appComponent);
      this.applicationProvider = new ApplicationProvider(appComponent);
      // applicationProvider is a single object that goes both to this model factory and, below, to
      // the presenter factory.
      this.pkModelProvider = DoubleCheck.provider(PkModelFactory.create(this.repositoryManagerProvider, this.gsonProvider, this.applicationProvider));
      // InstanceFactory wraps the already null-checked RoomReadyView so it can be passed where a
      // Provider is required; its get() always returns that same object.
      this.moduleProvider = InstanceFactory.create(module);
      this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
      this.imageLoaderProvider = new ImageLoaderProvider(appComponent);
      this.appManagerProvider = new AppManagerProvider(appComponent);
      // Under DoubleCheck, nothing here is built until the first get() in injectActivity; from
      // then on the cached presenter is returned without running the factory again.
      this.roomPkPresenterProvider = DoubleCheck.provider(RoomPkPresenterFactory.create(this.pkModelProvider, this.moduleProvider, this.errorHandlerProvider, this.applicationProvider, this.imageLoaderProvider, this.appManagerProvider));
  }

  @CanIgnoreReturnValue
  private RoomPkActivity injectActivity(RoomPkActivity instance) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 25386, new Class[]{RoomPkActivity.class}, RoomPkActivity.class);
      if (result.isSupported) {
          return (RoomPkActivity) result.result;
      }
      // The presenter comes from the cached provider, so a second inject call on this component
      // hands over the presenter created by the first.
      com.jess.arms.base.ActivityPresenterInjector.injectPresenter(instance, roomPkPresenterProvider.get());

      return instance;
  }

  @Override
  public void inject(RoomPkActivity activity) {
      if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 25385, new Class[]{RoomPkActivity.class}, void.class).isSupported) {
          return;
      }
      // The returned activity is discarded, which the CanIgnoreReturnValue marker on
      // injectActivity allows.
      injectActivity(activity);
  }

  /**
   * Both roomPkModule and appComponent must be called before build, in either order; calling one
   * again replaces its earlier value.
   */
  public static final class RoomPkComponentBuilderImpl implements RoomPkComponentBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RoomReadyView module;

    private AppComponent appComponent;

    private RoomPkComponentBuilderImpl() {}

    @Override
    public RoomPkComponentBuilder appComponent(AppComponent appComponent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appComponent}, this, changeQuickRedirect, false, 25390, new Class[]{AppComponent.class}, RoomPkComponentBuilder.class);
        if (result.isSupported) {
            return (RoomPkComponentBuilder) result.result;
        }
        return setAppComponent(appComponent);
    }

    @Override
    public RoomPkComponent build() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25389, new Class[0], RoomPkComponent.class);
        if (result.isSupported) {
            return (RoomPkComponent) result.result;
        }
      // An unset field makes checkBuilderRequirement throw IllegalStateException naming the type,
      // whereas a null argument was already refused by the setter with NullPointerException.
      Preconditions.checkBuilderRequirement(module, RoomReadyView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each build produces a separate component with its own memoized model and presenter.
      return new RoomPkComponentImpl(appComponent, module);
    }

    @Override
    public RoomPkComponentBuilder roomPkModule(RoomReadyView module) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{module}, this, changeQuickRedirect, false, 25391, new Class[]{RoomReadyView.class}, RoomPkComponentBuilder.class);
        if (result.isSupported) {
            return (RoomPkComponentBuilder) result.result;
        }
      return setModule(module);
    }

    public RoomPkComponentBuilderImpl setModule(RoomReadyView module) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{module}, this, changeQuickRedirect, false, 25387, new Class[]{RoomReadyView.class}, RoomPkComponentBuilderImpl.class);
        if (result.isSupported) {
            return (RoomPkComponentBuilderImpl) result.result;
        }
      // A null module fails here immediately instead of later in build or initialize.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public RoomPkComponentBuilderImpl setAppComponent(AppComponent appComponent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appComponent}, this, changeQuickRedirect, false, 25388, new Class[]{AppComponent.class}, RoomPkComponentBuilderImpl.class);
        if (result.isSupported) {
            return (RoomPkComponentBuilderImpl) result.result;
        }
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.appManager() for the presenter factory; each get() queries the
   * AppComponent anew, so any caching comes from the AppComponent, not from this class.
   */
  public static class AppManagerProvider implements Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AppManager getAppManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25392, new Class[0], AppManager.class);
        if (result.isSupported) {
            return (AppManager) result.result;
        }
        // A null from the AppComponent raises NullPointerException with this message.
        return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25393, new Class[0], Object.class);
        return result.isSupported ? result.result : getAppManager();
    }
  }

  /**
   * Feeds the AppComponent's ImageLoader to the presenter factory only; the model factory does not
   * receive it.
   */
  public static class ImageLoaderProvider implements Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ImageLoader getImageLoader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25398, new Class[0], ImageLoader.class);
        if (result.isSupported) {
            return (ImageLoader) result.result;
        }
        // The same non-null rule applies: a null ImageLoader from the AppComponent throws instead
        // of reaching the presenter.
        return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25399, new Class[0], Object.class);
        return result.isSupported ? result.result : getImageLoader();
    }
  }

  /**
   * Supplies the RxErrorHandler that only the presenter factory receives.
   */
  public static class ErrorHandlerProvider implements Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public RxErrorHandler getErrorHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25402, new Class[0], RxErrorHandler.class);
        if (result.isSupported) {
            return (RxErrorHandler) result.result;
        }
        // Rejects a null handler from the AppComponent with NullPointerException.
        return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25403, new Class[0], Object.class);
        // The raw Provider type returns Object; initialize stores this in a
        // Provider<RxErrorHandler> field, which gives consumers the typed view.
        return result.isSupported ? result.result : getErrorHandler();
    }
  }

  /**
   * The one AppComponent-backed provider that both the model and presenter factories share.
   */
  public static class ApplicationProvider implements Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Application getApplication() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25394, new Class[0], Application.class);
        if (result.isSupported) {
            return (Application) result.result;
        }
        // Throws NullPointerException with this message if the AppComponent yields no Application.
        return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25395, new Class[0], Object.class);
        return result.isSupported ? result.result : getApplication();
    }
  }

  /**
   * Supplies the AppComponent's Gson to the model factory, querying it again on each get().
   */
  public static class GsonProvider implements Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Gson getGson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25396, new Class[0], Gson.class);
        if (result.isSupported) {
            return (Gson) result.result;
        }
        return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25397, new Class[0], Object.class);
        return result.isSupported ? result.result : getGson();
    }
  }

  /**
   * Supplies the repository manager to the model factory, querying the AppComponent afresh each
   * time get() is called.
   */
  public static class RepositoryManagerProvider implements Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public IRepositoryManager getRepositoryManager() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25400, new Class[0], IRepositoryManager.class);
      if (result.isSupported) {
        return (IRepositoryManager) result.result;
      }
      IRepositoryManager repositoryManager = this.appComponent.repositoryManager();
      // A separate null check before the return; a null repository manager throws here with the
      // shared message.
      Preconditions.checkNotNull(repositoryManager, "Cannot return null from a non-@Nullable component method");
      return repositoryManager;
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25401, new Class[0], Object.class);
        return result.isSupported ? result.result : getRepositoryManager();
    }
  }
}
