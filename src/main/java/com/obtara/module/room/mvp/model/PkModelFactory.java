/*
 * Builds PkModel instances for Dagger. create wraps three providers in a factory, and get
 * delegates to getPkModel. getPkModel constructs the model with the repository manager, then sets
 * its Gson and Application fields through PkModelMembersInjector. create, get and getPkModel each
 * first call the hot-patch proxy, and when it reports the call supported, its result is returned
 * instead of the normal body. Each get pulls fresh values from the providers and returns a new
 * PkModel, since nothing is cached here.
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

public final class PkModelFactory implements Factory {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final InstanceProvider<IRepositoryManager> armsProvider;
    private final InstanceProvider<Gson> gsonProvider;
    private final InstanceProvider<Application> applicationProvider;

    public PkModelFactory(InstanceProvider<IRepositoryManager> armsProvider, InstanceProvider<Gson> gsonProvider, InstanceProvider<Application> applicationProvider) {
        this.armsProvider = armsProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static PkModelFactory create(InstanceProvider<IRepositoryManager> armsProvider, InstanceProvider<Gson> gsonProvider, InstanceProvider<Application> applicationProvider) {
        // create is static, so the proxy receives null as the receiver and true as the static
        // flag. The arguments and their classes are passed so a patch can replay the call.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{armsProvider, gsonProvider, applicationProvider}, null, changeQuickRedirect, true, 25800, new Class[]{InstanceProvider.class, InstanceProvider.class, InstanceProvider.class}, PkModelFactory.class);
        if (result.isSupported) {
            return (PkModelFactory) result.result;
        }
        return new PkModelFactory(armsProvider, gsonProvider, applicationProvider);
    }

    @Override
    public Object get() {
        // Untyped entry point required by Factory. Unless patched, it returns exactly what
        // getPkModel builds.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25802, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return getPkModel();
    }

    public PkModel getPkModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25799, new Class[0], PkModel.class);
        if (result.isSupported) {
            return (PkModel) result.result;
        }
        // The repository manager goes in through the constructor, while Gson and Application are
        // set only after construction. The PkModel constructor therefore cannot rely on those two
        // fields.
        PkModel instance = new PkModel(armsProvider.get());
        PkModelMembersInjector.injectGson(instance, gsonProvider.get());
        PkModelMembersInjector.injectApplication(instance, applicationProvider.get());
        return instance;
    }

}
