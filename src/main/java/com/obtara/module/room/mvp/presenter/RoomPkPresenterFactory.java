/*
 * Builds RoomPkPresenter instances for Dagger. The factory only stores its six providers; every
 * get call resolves each of them once, constructs a new presenter from the model and view, then
 * passes error handler, application, image loader and app manager to
 * RoomPkPresenterMembersInjector, which writes them into the presenter's fields.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.obtara.module.room.view.RoomPlainView;
import com.obtara.module.room.view.RoomReadyView;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger factory that builds a {@link RoomPkPresenter} and injects its members.
 */
public final class RoomPkPresenterFactory implements Factory<RoomPkPresenter> {
    /**
     * Accepts a provider of any RoomPlainView subtype as the model source for the presenter.
     */
    private final Provider<? extends RoomPlainView> pkModelProvider;
    private final Provider<RoomReadyView> pkViewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<AppManager> appManagerProvider;

    /**
     * Nothing is resolved here; the providers are only called inside get.
     */
    public RoomPkPresenterFactory(Provider<? extends RoomPlainView> pkModelProvider,
                                Provider<RoomReadyView> pkViewProvider,
                                Provider<RxErrorHandler> errorHandlerProvider,
                                Provider<Application> applicationProvider,
                                Provider<ImageLoader> imageLoaderProvider,
                                Provider<AppManager> appManagerProvider) {
        this.pkModelProvider = pkModelProvider;
        this.pkViewProvider = pkViewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Forwards its arguments unchanged to the constructor; it adds no checks or caching.
     */
    public static RoomPkPresenterFactory create(Provider<? extends RoomPlainView> pkModelProvider,
                                                Provider<RoomReadyView> pkViewProvider,
                                                Provider<RxErrorHandler> errorHandlerProvider,
                                                Provider<Application> applicationProvider,
                                                Provider<ImageLoader> imageLoaderProvider,
                                                Provider<AppManager> appManagerProvider) {
        return new RoomPkPresenterFactory(
                pkModelProvider,
                pkViewProvider,
                errorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider);
    }

    @Override
    public RoomPkPresenter get() {
        // The presenter must exist before its fields can be injected, so construction comes before
        // the injector calls.
        RoomPkPresenter instance = new RoomPkPresenter(pkModelProvider.get(), pkViewProvider.get());
        // The four field values are fetched and written in this order; if any provider throws, the
        // exception leaves get and no presenter is returned.
        RoomPkPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        RoomPkPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        RoomPkPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
        RoomPkPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
