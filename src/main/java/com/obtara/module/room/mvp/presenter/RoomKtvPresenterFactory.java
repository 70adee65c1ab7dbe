/*
 * Builds RoomKTVPresenter instances for Dagger. The six providers are stored, not resolved, when
 * the factory is made. Each get call resolves every provider once, passes the model and view to
 * the presenter's constructor, and hands the other four values to RoomKtvPresenterMembersInjector,
 * which writes them into the presenter's fields. Each call returns a new presenter.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.obtara.module.room.view.RoomEntryView;
import com.obtara.module.room.view.RoomSimpleView;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger factory that builds a {@link RoomKTVPresenter} and injects its members.
 */
public final class RoomKtvPresenterFactory implements Factory<RoomKTVPresenter> {
    /**
     * Any provider of a RoomSimpleView subtype is accepted as the presenter's model source.
     */
    private final Provider<? extends RoomSimpleView> ktvModelProvider;
    private final Provider<RoomEntryView> ktvViewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<AppManager> appManagerProvider;

    /**
     * Only keeps the providers; nothing is fetched from them until get is called.
     */
    public RoomKtvPresenterFactory(Provider<? extends RoomSimpleView> ktvModelProvider,
                                Provider<RoomEntryView> ktvViewProvider,
                                Provider<RxErrorHandler> errorHandlerProvider,
                                Provider<Application> applicationProvider,
                                Provider<ImageLoader> imageLoaderProvider,
                                Provider<AppManager> appManagerProvider) {
        this.ktvModelProvider = ktvModelProvider;
        this.ktvViewProvider = ktvViewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Static entry point that only forwards its arguments to the constructor, in the same order.
     */
    public static RoomKtvPresenterFactory create(Provider<? extends RoomSimpleView> ktvModelProvider,
                                                 Provider<RoomEntryView> ktvViewProvider,
                                                 Provider<RxErrorHandler> errorHandlerProvider,
                                                 Provider<Application> applicationProvider,
                                                 Provider<ImageLoader> imageLoaderProvider,
                                                 Provider<AppManager> appManagerProvider) {
        return new RoomKtvPresenterFactory(
                ktvModelProvider,
                ktvViewProvider,
                errorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider);
    }

    @Override
    public RoomKTVPresenter get() {
        // Constructor injection must come first, because the member injectors need an existing
        // instance to write into.
        RoomKTVPresenter instance =
                new RoomKTVPresenter(ktvModelProvider.get(), ktvViewProvider.get());
        // Field injection follows in a fixed order: error handler, application, image loader, app
        // manager. Each provider's get runs here, so an exception from any of them leaves get
        // without returning a presenter.
        RoomKtvPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        RoomKtvPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        RoomKtvPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
        RoomKtvPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
