/*
 * Builds the object graph that gives MainActivity its presenter. Providers read shared objects
 * from the app-wide AppComponent; a MainModel is made from three of them and a MainPresenter from
 * the model, the view and four more. initialize wires all providers once in the constructor, and
 * inject pulls the presenter and hands it to ActivityPresenterInjector. The model and presenter
 * providers are wrapped in DoubleCheck, so one component instance creates at most one of each, on
 * first use. Construction goes only through the Builder, which needs both a MainView and an
 * AppComponent.
 */
package com.obtara.module.claw.main.di;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.jess.arms.base.ActivityPresenterInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.obtara.module.claw.main.mvp.model.MainModel;
import com.obtara.module.claw.main.mvp.model.MainModelFactory;
import com.obtara.module.claw.main.mvp.presenter.MainPresenter;
import com.obtara.module.claw.main.mvp.presenter.MainPresenterFactory;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.claw.main.mvp.view.MainView;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "ProtoTruthMatcherDetector"
})
public final class DaggerMainComponent implements MainComponent {
  // This provider returns appComponent.repositoryManager(), while repositoryManagerProvider
  // returns appComponent.appManager(); the two field names are crossed relative to what they
  // supply.
  private Provider<IRepositoryManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<MainModel> mainModelProvider;

  private Provider<MainView> mainView;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> repositoryManagerProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private DaggerMainComponent(AppComponent appComponentParam, MainView mainViewParam) {
    initialize(appComponentParam, mainViewParam);
  }

  // The constructor is private, so this builder is the only way to create the component.
  public static MainComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final MainView mainViewParam) {
    this.appManagerProvider = new AppManagerProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    this.mainModelProvider =
        DoubleCheck.provider(MainModelFactory.create(appManagerProvider, gsonProvider, applicationProvider));
    // Wraps the already-built view so it can be passed to the presenter factory as a Provider like
    // the other inputs.
    this.mainView = InstanceFactory.create(mainViewParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
    this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
    this.mainPresenterProvider =
        DoubleCheck.provider(MainPresenterFactory.create((Provider) mainModelProvider, mainView, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, repositoryManagerProvider));
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @CanIgnoreReturnValue
  private MainActivity injectMainActivity(MainActivity instance) {
    ActivityPresenterInjector.injectPresenter(instance, mainPresenterProvider.get());
    return instance;
  }

  // Each of these provider classes forwards get() to the matching AppComponent method on every
  // call, with no caching. It throws NullPointerException with the given message if that method
  // returns null.
  private static class AppManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(
          appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(
          appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return Preconditions.checkNotNull(
          appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(
          appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Collects the two required inputs. Each setter rejects null at once, and build throws
  // IllegalStateException if either setter was never called.
  private static final class Builder implements MainComponent.Builder {
    private MainView mainView;

    private AppComponent appComponent;

    @Override
    public Builder mainView(MainView mainView) {
      this.mainView = Preconditions.checkNotNull(mainView);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public MainComponent build() {
      Preconditions.checkBuilderRequirement(mainView, MainView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMainComponent(appComponent, mainView);
    }
  }
}
