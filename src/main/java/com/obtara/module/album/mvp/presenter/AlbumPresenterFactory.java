/*
 * Builds AlbumPresenter instances for Dagger from six providers, two for the constructor and four
 * for fields. Each get() call asks every provider for a value again, so whether dependencies are
 * shared between presenters depends on how those providers are scoped. PresenterFieldInjector
 * writes the field values into the new instance.
 */
package com.obtara.module.album.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.obtara.module.album.mvp.view.AlbumPresenterContract;
import com.obtara.module.album.mvp.view.AlbumView;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unused", "unchecked"
})
public final class AlbumPresenterFactory implements Factory<AlbumPresenter> {
    private final Provider<AlbumView> viewProvider;
    private final Provider<AlbumPresenterContract> modelProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<AppManager> appManagerProvider;

    public AlbumPresenterFactory(Provider<AlbumView> viewProvider, Provider<AlbumPresenterContract> modelProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        this.viewProvider = viewProvider;
        this.modelProvider = modelProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    @Override
    public AlbumPresenter get() {
        // Construction comes first because the four injector calls write into this instance. The
        // presenter is returned only after all of its fields are set.
        AlbumPresenter instance = new AlbumPresenter(viewProvider.get(), modelProvider.get());
        PresenterFieldInjector.injectMErrorHandler(instance, errorHandlerProvider.get());
        PresenterFieldInjector.injectMApplication(instance, applicationProvider.get());
        PresenterFieldInjector.injectMImageLoader(instance, imageLoaderProvider.get());
        PresenterFieldInjector.injectMAppManager(instance, appManagerProvider.get());
        return instance;
    }

    // Static entry point that does the same as the constructor. Callers can obtain the factory
    // without calling new.
    public static AlbumPresenterFactory create(Provider<AlbumView> viewProvider, Provider<AlbumPresenterContract> modelProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        return new AlbumPresenterFactory(viewProvider, modelProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }
}
