/*
 * Dagger factory producing RoomMainModel. create stores three providers, and get hands off to
 * getRoomMainModel. getRoomMainModel constructs the model with the repository manager, then
 * injects Gson and Application through RoomMainModelMembersInjector. create, get and
 * getRoomMainModel first consult the hot-patch proxy, and a supported patch result short-circuits
 * the normal path. Each call builds a brand-new RoomMainModel, since the factory holds no instance
 * of its own.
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
 * 房间Model 注入类.
 */

public final class RoomMainModelFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final InstanceProvider<IRepositoryManager> armsProvider;
    private final InstanceProvider<Gson> gsonProvider;
    private final InstanceProvider<Application> applicationProvider;

    public RoomMainModelFactory(InstanceProvider<IRepositoryManager> armsProvider, InstanceProvider<Gson> gsonProvider, InstanceProvider<Application> applicationProvider) {
        this.armsProvider = armsProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static RoomMainModelFactory create(InstanceProvider<IRepositoryManager> armsProvider, InstanceProvider<Gson> gsonProvider, InstanceProvider<Application> applicationProvider) {
        // No instance exists yet in this static call, so the receiver is null and the static flag
        // true. The provider arguments and their classes let a patch return a replacement factory.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{armsProvider, gsonProvider, applicationProvider}, null, changeQuickRedirect, true, 25816, new Class[]{InstanceProvider.class, InstanceProvider.class, InstanceProvider.class}, RoomMainModelFactory.class);
        if (result.isSupported) {
            return (RoomMainModelFactory) result.result;
        }

        return new RoomMainModelFactory(armsProvider, gsonProvider, applicationProvider);
    }

    @Override
    public Object get() {
        // Untyped Factory method. An unpatched call simply returns a fresh RoomMainModel from
        // getRoomMainModel.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25818, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }

        return getRoomMainModel();
    }

    public RoomMainModel getRoomMainModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25815, new Class[0], RoomMainModel.class);
        if (result.isSupported) {
            return (RoomMainModel) result.result;
        }

        // Construction first, field injection second. Gson and Application are still unset inside
        // the RoomMainModel constructor and become available only once both inject calls below
        // have run.
        RoomMainModel instance = new RoomMainModel(this.armsProvider.get());
        RoomMainModelMembersInjector.injectGson(instance, this.gsonProvider.get());
        RoomMainModelMembersInjector.injectApplication(instance, this.applicationProvider.get());
        return instance;
    }
}
