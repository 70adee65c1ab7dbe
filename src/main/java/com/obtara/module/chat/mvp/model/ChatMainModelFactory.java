/*
 * Builds a new ChatMainModel on every get call: it passes the repository manager to the
 * constructor, then sets Gson and Application through ChatMainModelInjector. The factory keeps no
 * instance itself; DaggerChatMainComponent wraps it in DoubleCheck so that one component shares a
 * single model.
 */
package com.obtara.module.chat.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * 构建
 */
public final class ChatMainModelFactory implements Factory<ChatMainModel> {
    private final Provider<IRepositoryManager> repositoryManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Application> applicationProvider;

    /**
     * Stores the providers without calling them, so nothing is resolved until get; create does the
     * same.
     */
    public ChatMainModelFactory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
        this.gsonProvider = gsonProvider;
        this.applicationProvider = applicationProvider;
    }

    public static ChatMainModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
        return new ChatMainModelFactory(repositoryManagerProvider, gsonProvider, applicationProvider);
    }

    @Override
    public ChatMainModel get() {
        // Field injection follows construction, so the constructor and anything it runs see mGson
        // and mApplication as null.
        ChatMainModel instance = new ChatMainModel(repositoryManagerProvider.get());
        ChatMainModelInjector.injectGson(instance, gsonProvider.get());
        ChatMainModelInjector.injectApplication(instance, applicationProvider.get());
        return instance;
    }
}
