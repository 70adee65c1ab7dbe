/*
 * Wires a WalletActivity to a WalletPresenter. initialize wraps each AppComponent service in a
 * small Provider adapter, builds the WalletModel from the repository manager, Gson and
 * Application, and builds the presenter from that model, the BalanceView and further services. The
 * model and presenter providers are wrapped in DoubleCheck, so one component instance creates at
 * most one of each, however often inject runs. inject stores that presenter in the activity's
 * mPresenter field. The builder must receive both the BalanceView and the AppComponent before
 * build.
 */
package com.obtara.module.room.pay.di;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.obtara.module.room.pay.mvp.contract.BalanceView;
import com.obtara.module.room.pay.mvp.model.WalletModel;
import com.obtara.module.room.pay.mvp.model.WalletModel_Factory;
import com.obtara.module.room.pay.mvp.presenter.WalletPresenter;
import com.obtara.module.room.pay.mvp.presenter.WalletPresenter_Factory;
import com.obtara.module.room.pay.mvp.ui.activity.WalletActivity;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerWalletComponent implements WalletComponent {
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<WalletModel> walletModelProvider;

  /**
   * Wraps the one BalanceView given to the builder; each get returns that same object.
   */
  private Provider<BalanceView> walletModuleProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<WalletPresenter> walletPresenterProvider;

  private DaggerWalletComponent(AppComponent appComponentParam, BalanceView walletModuleParam) {

    initialize(appComponentParam, walletModuleParam);
  }

  public static WalletComponentBuilder builder() {
    return new DaggerWalletComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final BalanceView walletModuleParam) {
    // These adapters hold no cached value, so each get asks the AppComponent again.
    this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // Must follow the three providers above: the factory receives the field values as they stand
    // now, and a field assigned later would be passed as null.
    this.walletModelProvider = DoubleCheck.provider(WalletModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // InstanceFactory.create rejects a null instance, but the builder has already ensured
    // walletModuleParam is non-null.
    this.walletModuleProvider = InstanceFactory.create(walletModuleParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    // Comes last because it needs walletModelProvider and walletModuleProvider;
    // applicationProvider is shared between model and presenter.
    this.walletPresenterProvider = DoubleCheck.provider(WalletPresenter_Factory.create(walletModelProvider, walletModuleProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @CanIgnoreReturnValue
  private WalletActivity injectWalletActivity(WalletActivity instance) {
    // The first get creates the presenter, and later calls return the same one. A second activity
    // injected from this component therefore receives the same presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, walletPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(WalletActivity walletActivity) {
    injectWalletActivity(walletActivity);
  }

  public static final class DaggerWalletComponentBuilder implements WalletComponentBuilder {
    private BalanceView walletModule;

    private AppComponent appComponent;

    private DaggerWalletComponentBuilder() {
    }

    @Override
    public DaggerWalletComponentBuilder walletModule(BalanceView walletModule) {
      this.walletModule = Preconditions.checkNotNull(walletModule);
      return this;
    }

    @Override
    public DaggerWalletComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public WalletComponent build() {
      // build throws IllegalStateException naming the missing type when a setter was skipped.
      Preconditions.checkBuilderRequirement(walletModule, BalanceView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerWalletComponent(appComponent, walletModule);
    }
  }

  /**
   * Calls AppComponent.repositoryManager on each get and throws NullPointerException with the
   * message below if it returns null. The five adapter classes after this one follow the same
   * pattern, each for its own AppComponent method.
   */
  public static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      // A null result from gson fails here, at lookup time, not inside the model.
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      // AppComponent.rxErrorHandler is first called here in get, not when the adapter is
      // constructed.
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class ImageLoaderProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      // Passes through the single AppManager held by the AppComponent and rejects null like the
      // other adapters.
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
