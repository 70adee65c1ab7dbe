/*
 * Dagger factory for RoomFinishModel. The static create bundles the repository-manager, Gson and
 * Application providers, and get forwards to getRoomFinishModel. getRoomFinishModel builds the
 * model from the repository manager, then fills its Gson and Application fields through
 * RoomFinishModelMembersInjector. Before its own body runs, each of create, get and
 * getRoomFinishModel asks the hot-patch proxy, which can substitute its own result. No instance is
 * kept, so every get call yields a new RoomFinishModel with values freshly taken from the
 * providers.
 */
package com.obtara.module.room.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import android.app.Application;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import injection.provider.InstanceProvider;

/**
 * 注入.
 */
public final class RoomFinishModelFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final InstanceProvider<IRepositoryManager> armsProvider;
    private final InstanceProvider<Gson> gsonProvider;
    private final InstanceProvider<Application> applicationProvider;

    public RoomFinishModelFactory(InstanceProvider<IRepositoryManager> armsProvider, InstanceProvider<Gson> gsonProvider,
                                  InstanceProvider<Application> applicationProvider) {
        this.armsProvider = armsProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static RoomFinishModelFactory create(InstanceProvider<IRepositoryManager> armsProvider, InstanceProvider<Gson> gsonProvider,
                                                InstanceProvider<Application> applicationProvider) {
        // Static method, so the proxy gets no receiver and the static flag is true. The three
        // providers and their types are handed over so a patch can rebuild the factory itself.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{armsProvider, gsonProvider, applicationProvider}, null, changeQuickRedirect, true, 25808, new Class[]{InstanceProvider.class, InstanceProvider.class, InstanceProvider.class}, RoomFinishModelFactory.class);
        if (result.isSupported) {
            return (RoomFinishModelFactory) result.result;
        }
        return new RoomFinishModelFactory(armsProvider, gsonProvider, applicationProvider);
    }

    @Override
    public Object get() {
        // Generic Factory entry point. When no patch handles it, the result is the RoomFinishModel
        // built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25810, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return getRoomFinishModel();
    }

    public RoomFinishModel getRoomFinishModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25807, new Class[0], RoomFinishModel.class);
        if (result.isSupported) {
            return (RoomFinishModel) result.result;
        }
        // Only the repository manager reaches the constructor. Gson and Application are injected
        // afterwards, so they are unset while the RoomFinishModel constructor runs, and this order
        // must be kept.
        RoomFinishModel instance = new RoomFinishModel(armsProvider.get());
        RoomFinishModelMembersInjector.injectGson(instance, gsonProvider.get());
        RoomFinishModelMembersInjector.injectApplication(instance, applicationProvider.get());
        return instance;
    }

}
