/*
 * Builds the object graph for MainActivity: DaggerBuilder collects an AppComponent and a
 * PersonalTabView, build() creates DaggerMainComponent, and initialize wires providers that read
 * shared objects from the AppComponent into providers for MainModel and then MainPresenter.
 * inject(MainActivity) takes a presenter from that chain and hands it, with the activity, to
 * com.jess.arms.base.c.a. Every method here first asks PatchProxy whether a runtime patch is
 * registered on its class's changeQuickRedirect field; if one is, the patch's result is returned
 * instead of running the method's own body. Each nested provider class holds the AppComponent and
 * fetches one object from it on every get().
 */
package com.obtara.module.claw.di.component;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.claw.personal.contract.PersonalTabView;
import com.obtara.module.claw.main.mvp.model.MainModel;
import com.obtara.module.claw.main.mvp.model.MainModelFactory;
import com.obtara.module.claw.main.mvp.presenter.MainPresenter;
import com.obtara.module.claw.main.mvp.presenter.MainPresenterFactory;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;

import dagger.internal.d;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerMainComponent implements MainComponent {
  /**
   * Hot-fix hook read by every PatchProxy.proxy call in this class; while it holds no patch, each
   * method runs its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Provider fields are assigned together in initialize and never reassigned; each one either
   * reads a dependency from the AppComponent or builds one from other providers.
   */
  private g.a.a<IRepositoryManager> appManagerProvider;

  private g.a.a<Gson> gsonProvider;

  private g.a.a<Application> applicationProvider;

  private g.a.a<MainModel> mainModelProvider;

  private g.a.a<PersonalTabView> mainModuleProvider;

  private g.a.a<RxErrorHandler> errorHandlerProvider;

  private g.a.a<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;

  private g.a.a<AppManager> integrationManagerProvider;

  private g.a.a<MainPresenter> mainPresenterProvider;

  /**
   * Private, so instances come only from DaggerBuilder.build, which passes the two values it
   * stored; all wiring happens in initialize.
   */
  private DaggerMainComponent(com.jess.arms.di.component.AppComponent appComponentBuilder,
      PersonalTabView mainModuleBuilder) {
    initialize(appComponentBuilder, mainModuleBuilder);
  }

  /**
   * Static entry point; the proxy call passes a null target and true because there is no instance,
   * and an installed patch may return a different Builder.
   */
  public static Builder builder() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13366, new Class[0], Builder.class);
    if (proxy.isSupported) {
      return (Builder) proxy.result;
    }
    return new DaggerBuilder();
  }

  /**
   * Order matters: mainModelProvider is built from the app manager, Gson and application
   * providers, and mainPresenterProvider from mainModelProvider and others, so each field must be
   * assigned before it is passed on or a null provider would reach the factory. If a patch handles
   * this call, none of these fields are assigned here.
   */
  private void initialize(final com.jess.arms.di.component.AppComponent appComponentBuilder,
      final PersonalTabView mainModuleBuilder) {
    if (PatchProxy.proxy(new Object[]{appComponentBuilder, mainModuleBuilder}, this, changeQuickRedirect, false, 13367, new Class[]{com.jess.arms.di.component.AppComponent.class, PersonalTabView.class}, Void.TYPE).isSupported) {
      return;
    }
    this.appManagerProvider = new AppManagerProvider(appComponentBuilder);
    this.gsonProvider = new GsonProvider(appComponentBuilder);
    this.applicationProvider = new ApplicationProvider(appComponentBuilder);
    // MainModelFactory receives the three provider objects rather than values they produce.
    this.mainModelProvider = dagger.internal.a.b(MainModelFactory.create(appManagerProvider, gsonProvider, applicationProvider));
    // The PersonalTabView given to the builder enters the graph here and reaches
    // MainPresenterFactory through this field.
    this.mainModuleProvider = dagger.internal.c.a(mainModuleBuilder);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentBuilder);
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentBuilder);
    this.integrationManagerProvider = new IntegrationManagerProvider(appComponentBuilder);
    // applicationProvider is shared: the same provider object goes to both MainModelFactory and
    // MainPresenterFactory.
    this.mainPresenterProvider = dagger.internal.a.b(
        MainPresenterFactory
            .create(
                mainModelProvider,
                mainModuleProvider,
                errorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                integrationManagerProvider));
  }

  /**
   * Returns the activity it received, so the annotation lets inject discard the value;
   * mainPresenterProvider.get() is called once per injection.
   */
  @CanIgnoreReturnValue
  private MainActivity injectMainActivity(MainActivity instance) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 13369, new Class[]{MainActivity.class}, MainActivity.class);
    if (proxy.isSupported) {
      return (MainActivity) proxy.result;
    }
    com.jess.arms.base.c.a(instance, mainPresenterProvider.get());
    return instance;
  }

  /**
   * Called by users of the MainComponent interface; unless a patch replaces it, it delegates to
   * injectMainActivity and drops the returned instance.
   */
  @Override
  public void inject(final MainActivity arg0) {
    if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 13368, new Class[]{MainActivity.class}, Void.TYPE).isSupported) {
      return;
    }
    injectMainActivity(arg0);
  }

  /**
   * Setters overwrite on repeated calls, and build passes whatever was last stored to a new
   * DaggerMainComponent, so each build call yields a separate graph.
   */
  public static final class DaggerBuilder implements Builder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until mainModule or setMainModule runs.
     */
    private PersonalTabView mainModule;

    private com.jess.arms.di.component.AppComponent appComponent;

    private DaggerBuilder() {
    }

    /**
     * Declared to return Builder, it forwards to setAppComponent, which returns this same
     * DaggerBuilder.
     */
    @Override
    public Builder appComponent(final com.jess.arms.di.component.AppComponent appComponent) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appComponent}, this, changeQuickRedirect, false, 13373, new Class[]{com.jess.arms.di.component.AppComponent.class}, Builder.class);
      if (proxy.isSupported) {
        return (Builder) proxy.result;
      }
      return setAppComponent(appComponent);
    }

    /**
     * Before constructing, both stored fields are passed with their expected types to d.a; a patch
     * registered for this method can return a different component instead.
     */
    @Override
    public MainComponent build() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13372, new Class[0], MainComponent.class);
      if (proxy.isSupported) {
        return (MainComponent) proxy.result;
      }
      d.a(mainModule, PersonalTabView.class);
      d.a(appComponent, com.jess.arms.di.component.AppComponent.class);
      return new DaggerMainComponent(appComponent, mainModule);
    }

    /**
     * Same forwarding pattern as appComponent, here to setMainModule.
     */
    @Override
    public Builder mainModule(final PersonalTabView mainModule) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mainModule}, this, changeQuickRedirect, false, 13374, new Class[]{PersonalTabView.class}, Builder.class);
      if (proxy.isSupported) {
        return (Builder) proxy.result;
      }
      return setMainModule(mainModule);
    }

    /**
     * Passes the view to d.a, stores it and returns this so calls chain, e.g.
     * builder().mainModule(view).appComponent(app).build().
     */
    public DaggerBuilder setMainModule(final PersonalTabView mainModule) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mainModule}, this, changeQuickRedirect, false, 13370, new Class[]{PersonalTabView.class}, DaggerBuilder.class);
      if (proxy.isSupported) {
        return (DaggerBuilder) proxy.result;
      }
      d.a(mainModule);
      this.mainModule = mainModule;
      return this;
    }

    /**
     * Mirrors setMainModule for the AppComponent that every nested provider later reads from.
     */
    public DaggerBuilder setAppComponent(final com.jess.arms.di.component.AppComponent appComponent) {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appComponent}, this, changeQuickRedirect, false, 13371, new Class[]{com.jess.arms.di.component.AppComponent.class}, DaggerBuilder.class);
      if (proxy.isSupported) {
        return (DaggerBuilder) proxy.result;
      }
      d.a(appComponent);
      this.appComponent = appComponent;
      return this;
    }
  }

  /**
   * Adapts the AppComponent to a provider of IRepositoryManager; get() calls appComponent.f() on
   * each call and passes the result with a message to d.a before returning it, so whether calls
   * share one instance depends on the AppComponent.
   */
  public static class AppManagerProvider implements g.a.a<IRepositoryManager> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.di.component.AppComponent appComponent;

    AppManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13383, new Class[0], IRepositoryManager.class);
      if (proxy.isSupported) {
        return (IRepositoryManager) proxy.result;
      }
      IRepositoryManager repositoryManager = appComponent.f();
      d.a(repositoryManager, "Cannot return null from a non-@Nullable component method");
      return repositoryManager;
    }
  }

  /**
   * Supplies Gson from appComponent.b() on each get(), feeding MainModelFactory only.
   */
  public static class GsonProvider implements g.a.a<Gson> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.di.component.AppComponent appComponent;

    GsonProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13379, new Class[0], Gson.class);
      if (proxy.isSupported) {
        return (Gson) proxy.result;
      }
      Gson gson = appComponent.b();
      d.a(gson, "Cannot return null from a non-@Nullable component method");
      return gson;
    }
  }

  /**
   * Supplies the Application from appComponent.a(); this one provider feeds both MainModelFactory
   * and MainPresenterFactory.
   */
  public static class ApplicationProvider implements g.a.a<Application> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.di.component.AppComponent appComponent;

    ApplicationProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13377, new Class[0], Application.class);
      if (proxy.isSupported) {
        return (Application) proxy.result;
      }
      Application application = appComponent.a();
      d.a(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }

  /**
   * Supplies the RxErrorHandler from appComponent.c(), passed to MainPresenterFactory as its third
   * provider.
   */
  public static class ErrorHandlerProvider implements g.a.a<RxErrorHandler> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.di.component.AppComponent appComponent;

    ErrorHandlerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13385, new Class[0], RxErrorHandler.class);
      if (proxy.isSupported) {
        return (RxErrorHandler) proxy.result;
      }
      RxErrorHandler rxErrorHandler = appComponent.c();
      d.a(rxErrorHandler, "Cannot return null from a non-@Nullable component method");
      return rxErrorHandler;
    }
  }

  /**
   * Supplies the ImageLoader from appComponent.d(), fully qualified here and passed to
   * MainPresenterFactory as its fifth provider.
   */
  public static class ImageLoaderProvider implements g.a.a<com.jess.arms.http.imageloader.ImageLoader> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.di.component.AppComponent appComponent;

    ImageLoaderProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.http.imageloader.ImageLoader get() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13381, new Class[0], com.jess.arms.http.imageloader.ImageLoader.class);
      if (proxy.isSupported) {
        return (com.jess.arms.http.imageloader.ImageLoader) proxy.result;
      }
      com.jess.arms.http.imageloader.ImageLoader imageLoader = appComponent.d();
      d.a(imageLoader, "Cannot return null from a non-@Nullable component method");
      return imageLoader;
    }
  }

  /**
   * Supplies the AppManager from appComponent.e(), stored in initialize as
   * integrationManagerProvider and passed last to MainPresenterFactory.
   */
  public static class IntegrationManagerProvider implements g.a.a<AppManager> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.di.component.AppComponent appComponent;

    IntegrationManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13375, new Class[0], AppManager.class);
      if (proxy.isSupported) {
        return (AppManager) proxy.result;
      }
      AppManager appLifecycleManager = appComponent.e();
      d.a(appLifecycleManager, "Cannot return null from a non-@Nullable component method");
      return appLifecycleManager;
    }
  }
}
