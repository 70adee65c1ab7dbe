/*
 * Wires the chat main screen. The builder collects a non-null view and AppComponent, the
 * constructor turns them into providers, and inject hands the activity a presenter. Six small
 * nested provider classes fetch each shared object from the AppComponent on every get call and
 * reject null. The model and presenter factories are wrapped in DoubleCheck, so within one
 * component instance each is created once, on first request, and then reused. Because the
 * presenter factory calls the model provider, the model is first built when the presenter is first
 * requested.
 */
package com.obtara.module.chat.di.component;

import android.app.Application;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.obtara.module.chat.contract.main.ChatMainViewContract;
import com.obtara.module.chat.mvp.model.ChatMainModel;
import com.obtara.module.chat.mvp.model.ChatMainModelFactory;
import com.obtara.module.chat.mvp.presenter.ChatMainPresenter;
import com.obtara.module.chat.mvp.presenter.ChatMainPresenterFactory;
import com.obtara.module.chat.mvp.ui.activity.ChatMainActivity;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerChatMainComponent implements ChatMainComponent {
    /**
     * Each field is assigned once in initialize and only read afterwards; only the model and
     * presenter providers cache what they return.
     */
    private Provider<IRepositoryManager> repositoryManagerProvider;
    private Provider<Gson> gsonProvider;
    private Provider<Application> applicationProvider;
    private Provider<ChatMainModel> chatMainModelProvider;
    private Provider<ChatMainViewContract> viewProvider;
    private Provider<RxErrorHandler> errorHandlerProvider;
    private Provider<ImageLoader> imageLoaderProvider;
    private Provider<AppManager> appManagerProvider;
    private Provider<ChatMainPresenter> chatMainPresenterProvider;

    /**
     * Private, so instances come only from Builder.build, which has already checked both
     * arguments.
     */
    private DaggerChatMainComponent(AppComponent appComponentParam, ChatMainViewContract viewParam) {
        initialize(appComponentParam, viewParam);
    }

    public static ChatMainComponent.Builder builder() {
        return new DaggerChatMainComponent.Builder();
    }

    /**
     * Providers are assigned before the factories that capture them: the model factory reads the
     * repository, Gson and Application fields, and the presenter factory reads the model field and
     * the rest. Moving a factory line above a provider it uses would hand it a null provider.
     */
    private void initialize(AppComponent appComponentParam, ChatMainViewContract viewParam) {
        this.repositoryManagerProvider =
                new DaggerChatMainComponent.RepositoryManagerProvider(appComponentParam);
        this.gsonProvider = new DaggerChatMainComponent.GsonProvider(appComponentParam);
        this.applicationProvider = new DaggerChatMainComponent.ApplicationProvider(appComponentParam);
        this.chatMainModelProvider =
                DoubleCheck.provider(
                        ChatMainModelFactory.create(
                                repositoryManagerProvider, gsonProvider, applicationProvider));
        // InstanceFactory returns this same view object on every get; the builder has already
        // rejected null.
        this.viewProvider = InstanceFactory.create(viewParam);
        this.errorHandlerProvider = new DaggerChatMainComponent.ErrorHandlerProvider(appComponentParam);
        this.imageLoaderProvider = new DaggerChatMainComponent.ImageLoaderProvider(appComponentParam);
        this.appManagerProvider = new DaggerChatMainComponent.AppManagerProvider(appComponentParam);
        this.chatMainPresenterProvider =
                DoubleCheck.provider(
                        ChatMainPresenterFactory.create(
                                (Provider) chatMainModelProvider,
                                viewProvider,
                                errorHandlerProvider,
                                applicationProvider,
                                imageLoaderProvider,
                                appManagerProvider));
    }

    @Override
    public void inject(ChatMainActivity activity) {
        // Each call asks the cached presenter provider, so repeated injections from the same
        // component hand over the same presenter.
        injectChatMainActivity(activity);
    }

    @CanIgnoreReturnValue
    private ChatMainActivity injectChatMainActivity(ChatMainActivity instance) {
        // The presenter is passed to ActivityPresenterInjector and the activity is returned so
        // callers may chain it, though inject ignores the result.
        com.jess.arms.base.ActivityPresenterInjector.injectPresenter(instance, chatMainPresenterProvider.get());
        return instance;
    }

    private static final class Builder implements ChatMainComponent.Builder {
        private ChatMainViewContract view;

        private AppComponent appComponent;

        @Override
        public Builder view(ChatMainViewContract view) {
            // checkNotNull throws here on null, so a bad argument fails at the setter rather than
            // later.
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public ChatMainComponent build() {
            // Throws, naming the type, if view or appComponent was never set; both setters are
            // required, in any order.
            Preconditions.checkBuilderRequirement(view, ChatMainViewContract.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerChatMainComponent(appComponent, view);
        }
    }

    /**
     * Adapts the AppComponent's repositoryManager() into a Provider; the other five nested
     * providers follow the same pattern for their own accessor.
     */
    private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            // Queries the AppComponent on every call without caching; a null result throws with
            // this message instead of reaching the factory.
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

    private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        ErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ImageLoaderProvider implements Provider<ImageLoader> {
        private final AppComponent appComponent;

        ImageLoaderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ImageLoader get() {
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
            return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
