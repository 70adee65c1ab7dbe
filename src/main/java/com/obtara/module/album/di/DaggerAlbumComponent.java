/*
 * Builds the album screen's object graph. Builder collects the album view contract and the
 * app-level component, build() creates this component, and its constructor runs initialize, which
 * creates one provider field per dependency. The nested provider classes read a value from the app
 * component on each get() call, the model and presenter providers are made from them through the
 * factories' create methods, and inject then hands an AlbumActivity a presenter. Each
 * non-constructor method first asks Robust's PatchProxy whether a patch takes over, and if so
 * returns the patched result without running its own body.
 */
package com.obtara.module.album.di;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.jess.arms.integration.e_2;
import com.jess.arms.integration.j_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.album.contract.AlbumViewContract;
import com.obtara.module.album.mvp.model.AlbumModel;
import com.obtara.module.album.mvp.model.AlbumModelFactory;
import com.obtara.module.album.mvp.presenter.AlbumPresenter;
import com.obtara.module.album.mvp.presenter.AlbumPresenterFactory;
import com.obtara.module.album.mvp.ui.activity.AlbumActivity;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerAlbumComponent implements AlbumComponent {
  /**
   * Robust patch hook read by the PatchProxy calls in this class's own methods; each nested class
   * declares a separate field of the same name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * All provider fields are written only by initialize; if a patch takes over initialize, they
   * keep their default null unless the patch sets them.
   */
  private g.a.a<AlbumModel> albumModelProvider;

  private g.a.a<AlbumViewContract> albumModuleProvider;

  private g.a.a<RxErrorHandler> errorHandlerProvider;

  private g.a.a<Application> applicationProvider;

  private g.a.a<com.jess.arms.c.c.b> imageLoaderProvider;

  private g.a.a<e_2> appManagerProvider;

  private g.a.a<AlbumPresenter> albumPresenterProvider;

  private g.a.a<j_2> integrationManagerProvider;

  private g.a.a<Gson> gsonProvider;

  /**
   * Private, so instances come only from Builder.build, which passes both arguments through
   * dagger.internal.d.a before calling here.
   */
  private DaggerAlbumComponent(com.jess.arms.a.a.a appComponentParam, AlbumViewContract albumModuleParam) {

    initialize(appComponentParam, albumModuleParam);
  }

  public static AlbumComponent.Builder builder() {
    // When the proxy result reports isSupported, the patch's return value is used; otherwise a
    // fresh Builder is created, so each call yields a separate builder with no values set.
    PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,11140,new Class[0],AlbumComponent.Builder.class);
    if (result.isSupported){
      return (AlbumComponent.Builder) result.result;
    }else {
      return new Builder();
    }

  }

  /**
   * Assignment order matters: the create calls read the provider fields at the moment they run, so
   * the integration, gson and application providers must be set before the model provider, and all
   * six of the presenter's inputs before the presenter provider; moving one of those lines later
   * would pass null into a factory.
   */
  private void initialize(
      final com.jess.arms.a.a.a appComponentParam, final AlbumViewContract albumModuleParam) {
    if (PatchProxy.proxy(new Object[]{appComponentParam,albumModuleParam},this,changeQuickRedirect,false,11141,new Class[]{com.jess.arms.a.a.a.class,AlbumViewContract.class},Void.TYPE).isSupported){
      return;
    }
    this.integrationManagerProvider =
        new IntegrationProvider(appComponentParam);
    this.gsonProvider =
        new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    this.albumModelProvider =
        dagger.internal.a.b(
            AlbumModelFactory.create(
                integrationManagerProvider, gsonProvider, applicationProvider));
    this.albumModuleProvider =
        dagger.internal.c.a(albumModuleParam);
    this.errorHandlerProvider =
        new ErrorHandlerProvider(appComponentParam);
    this.imageLoaderProvider =
        new ImageLoaderProvider(appComponentParam);
    this.appManagerProvider =
        new AppManagerProvider(appComponentParam);
    this.albumPresenterProvider =
        dagger.internal.a.b(
            AlbumPresenterFactory.create(
                albumModelProvider,
                albumModuleProvider,
                errorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  @CanIgnoreReturnValue
  private AlbumActivity injectAlbumActivity(AlbumActivity instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance},this,changeQuickRedirect,false,11143,new Class[]{AlbumActivity.class},AlbumActivity.class);
    if (result.isSupported){
      return (AlbumActivity) result.result;
    }
      com.jess.arms.base.c.a(
          instance, albumPresenterProvider.get());
      return instance;

  }

  @Override
  public void inject(AlbumActivity albumActivity) {
    if (PatchProxy.proxy(new Object[]{albumActivity},this,changeQuickRedirect,false,11142,new Class[]{AlbumActivity.class},Void.TYPE).isSupported){
      return;
    }
      injectAlbumActivity(albumActivity);
  }

  /**
   * 内部builder
   */
  public static final class Builder implements AlbumComponent.Builder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields start null and change only through their setters; calling a setter again
     * replaces the earlier value.
     */
    private AlbumViewContract albumModule;

    private com.jess.arms.a.a.a appComponent;

    private Builder() {}

    @Override
    public Builder albumModule(final AlbumViewContract albumModule) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{albumModule},this,changeQuickRedirect,false,11144,new Class[]{AlbumViewContract.class},Builder.class);
      if (result.isSupported){
        return (Builder) result.result;
      }
      // Setters may be called in either order; each returns this so calls can chain into build().
      this.albumModule = dagger.internal.d.a(albumModule);
      return this;
    }

    @Override
    public Builder appComponent(final com.jess.arms.a.a.a appComponent) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{appComponent},this,changeQuickRedirect,false,11145,new Class[]{com.jess.arms.a.a.a.class},Builder.class);
      if(result.isSupported){
        return (Builder) result.result;
      }
      this.appComponent = dagger.internal.d.a(appComponent);
      return this;
    }

    @Override
    public AlbumComponent build() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11146,new Class[0],AlbumComponent.class);
      if(result.isSupported){
        return (AlbumComponent) result.result;
      }
      dagger.internal.d.a(albumModule, AlbumViewContract.class);
      dagger.internal.d.a(appComponent, com.jess.arms.a.a.a.class);
      // The constructor takes the app component first, the reverse of the builder's field order.
      return new DaggerAlbumComponent(appComponent, albumModule);
    }


  }

  /**
   * This and the following provider classes share one shape: a package-private constructor keeps
   * the app component, and get() reads one accessor on it at each call and passes that value with
   * a non-null message to dagger.internal.d.a, so nothing is cached here. Within this class, this
   * one feeds only the presenter factory.
   */
  public static class AppManagerProvider implements g.a.a<e_2> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.a.a.a appComponent;

    AppManagerProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public e_2 get() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11149,new Class[0],e_2.class);
      if (result.isSupported){
        return (e_2) result.result;
      }
      return dagger.internal.d.a(appComponent.e(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its value reaches both the model and the presenter factories through applicationProvider.
   */
  public static class ApplicationProvider implements g.a.a<Application> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.a.a.a appComponent;

    ApplicationProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11151,new Class[0],Application.class);
      if (result.isSupported){
        return (Application) result.result;
      }
      return dagger.internal.d.a(appComponent.a(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Within this class, feeds only the model factory.
   */
  public static class GsonProvider implements g.a.a<Gson> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.a.a.a appComponent;

    GsonProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11153,new Class[0],Gson.class);
      if (result.isSupported){
        return (Gson) result.result;
      }
      return dagger.internal.d.a(appComponent.b(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Within this class, feeds only the presenter factory.
   */
  public static class ImageLoaderProvider implements g.a.a<com.jess.arms.c.c.b> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.a.a.a appComponent;

    ImageLoaderProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.c.c.b get() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11155,new Class[0],com.jess.arms.c.c.b.class);
      if (result.isSupported){
        return (com.jess.arms.c.c.b) result.result;
      }
      return dagger.internal.d.a(
          appComponent.d(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Within this class, feeds only the model factory, as its first input.
   */
  public static class IntegrationProvider implements g.a.a<j_2> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.a.a.a appComponent;

    IntegrationProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public j_2 get() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11157,new Class[0],j_2.class);
      if (result.isSupported){
        return (j_2) result.result;
      }
      return dagger.internal.d.a(
          appComponent.f(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Within this class, feeds only the presenter factory, as its third input.
   */
  public static class ErrorHandlerProvider implements g.a.a<RxErrorHandler> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.jess.arms.a.a.a appComponent;

    ErrorHandlerProvider(com.jess.arms.a.a.a appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11159,new Class[0],RxErrorHandler.class);
      if (result.isSupported){
        return (RxErrorHandler) result.result;
      }
      return dagger.internal.d.a(appComponent.c(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
