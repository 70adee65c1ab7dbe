/*
 * Creates a fresh ChatMainPresenter on each get call from six providers. The model and view go to
 * the constructor; the error handler, Application, image loader and app manager are set afterwards
 * through ChatMainPresenterInjector. Caching is left to the caller: DaggerChatMainComponent wraps
 * this factory in DoubleCheck so one component builds one presenter.
 */
package com.obtara.module.chat.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.obtara.module.chat.contract.main.ChatMainModelContract;
import com.obtara.module.chat.contract.main.ChatMainViewContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * 构建
 */
public final class ChatMainPresenterFactory implements Factory<ChatMainPresenter> {
    private final Provider<ChatMainModelContract> modelProvider;
    private final Provider<ChatMainViewContract> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<AppManager> appManagerProvider;

    /**
     * Only stores the six providers; none is called until get, so creating the factory resolves
     * nothing.
     */
    public ChatMainPresenterFactory(Provider<ChatMainModelContract> modelProvider, Provider<ChatMainViewContract> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Static counterpart of the constructor, matching how DaggerChatMainComponent builds its
     * factories.
     */
    public static ChatMainPresenterFactory create(Provider<ChatMainModelContract> modelProvider, Provider<ChatMainViewContract> viewProvider,
                                                  Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
                                                  Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        return new ChatMainPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider,
                appManagerProvider);
    }

    @Override
    public ChatMainPresenter get() {
        // When the component's cached model provider is passed in, this get is what first builds
        // the model, so the model is created only once the presenter is needed.
        ChatMainPresenter instance = new ChatMainPresenter(modelProvider.get(), viewProvider.get());
        // Each of the four setters assigns one independent field, so their order does not matter;
        // all run before the presenter is returned, and the constructor sees these fields as null.
        ChatMainPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        ChatMainPresenterInjector.injectApplication(instance, applicationProvider.get());
        ChatMainPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
        ChatMainPresenterInjector.injectAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
