package com.obtara.module.room.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.obtara.module.room.view.RoomPlainView;
import com.obtara.module.room.view.RoomReadyView;

import dagger.internal.b;

import g.a.a;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger factory that builds a {@link RoomPkPresenter} and injects its members.
 */
public final class RoomPkPresenterFactory implements b<RoomPkPresenter> {
    private final a<RoomPlainView> pkModelProvider;
    private final a<RoomReadyView> pkViewProvider;
    private final a<RxErrorHandler> errorHandlerProvider;
    private final a<Application> applicationProvider;
    private final a<com.jess.arms.c.c.b> imageLoaderProvider;
    private final a<AppManager> appManagerProvider;

    public RoomPkPresenterFactory(a<RoomPlainView> pkModelProvider,
                                a<RoomReadyView> pkViewProvider,
                                a<RxErrorHandler> errorHandlerProvider,
                                a<Application> applicationProvider,
                                a<com.jess.arms.c.c.b> imageLoaderProvider,
                                a<AppManager> appManagerProvider) {
        this.pkModelProvider = pkModelProvider;
        this.pkViewProvider = pkViewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    public static RoomPkPresenterFactory create(a<RoomPlainView> pkModelProvider,
                                                a<RoomReadyView> pkViewProvider,
                                                a<RxErrorHandler> errorHandlerProvider,
                                                a<Application> applicationProvider,
                                                a<com.jess.arms.c.c.b> imageLoaderProvider,
                                                a<AppManager> appManagerProvider) {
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
        RoomPkPresenter instance = new RoomPkPresenter(pkModelProvider.get(), pkViewProvider.get());
        RoomPkPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        RoomPkPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
        RoomPkPresenterMembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
        RoomPkPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
