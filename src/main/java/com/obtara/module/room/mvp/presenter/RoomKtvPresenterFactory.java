package com.obtara.module.room.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.obtara.module.room.view.RoomEntryView;
import com.obtara.module.room.view.RoomSimpleView;

import dagger.internal.b;

import g.a.a;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger factory that builds a {@link RoomKTVPresenter} and injects its members.
 */
public final class RoomKtvPresenterFactory implements b<RoomKTVPresenter> {
    private final a<RoomSimpleView> ktvModelProvider;
    private final a<RoomEntryView> ktvViewProvider;
    private final a<RxErrorHandler> errorHandlerProvider;
    private final a<Application> applicationProvider;
    private final a<com.jess.arms.c.c.b> imageLoaderProvider;
    private final a<AppManager> appManagerProvider;

    public RoomKtvPresenterFactory(a<RoomSimpleView> ktvModelProvider,
                                a<RoomEntryView> ktvViewProvider,
                                a<RxErrorHandler> errorHandlerProvider,
                                a<Application> applicationProvider,
                                a<com.jess.arms.c.c.b> imageLoaderProvider,
                                a<AppManager> appManagerProvider) {
        this.ktvModelProvider = ktvModelProvider;
        this.ktvViewProvider = ktvViewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    public static RoomKtvPresenterFactory create(a<RoomSimpleView> ktvModelProvider,
                                                 a<RoomEntryView> ktvViewProvider,
                                                 a<RxErrorHandler> errorHandlerProvider,
                                                 a<Application> applicationProvider,
                                                 a<com.jess.arms.c.c.b> imageLoaderProvider,
                                                 a<AppManager> appManagerProvider) {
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
        RoomKTVPresenter instance =
                new RoomKTVPresenter(ktvModelProvider.get(), ktvViewProvider.get());
        RoomKtvPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        RoomKtvPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        RoomKtvPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
        RoomKtvPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
