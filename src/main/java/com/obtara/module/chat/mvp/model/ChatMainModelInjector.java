/*
 * Static setters that assign the model's package-private Gson and Application fields, called by
 * ChatMainModelFactory right after construction.
 */
package com.obtara.module.chat.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class ChatMainModelInjector {
    public static void injectGson(ChatMainModel model, Gson mGson) {
        model.mGson = mGson;
    }

    public static void injectApplication(ChatMainModel model, Application mApplication) {
        model.mApplication = mApplication;
    }
}
