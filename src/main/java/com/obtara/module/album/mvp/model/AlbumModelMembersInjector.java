/*
 * Static helpers that assign an Application and a Gson straight to an existing AlbumModel's
 * fields, overwriting whatever each field held.
 */
package com.obtara.module.album.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

public final class AlbumModelMembersInjector {
    public static void injectApplication(AlbumModel instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    public static void injectGson(AlbumModel instance, Gson mGson) {
        instance.mGson = mGson;
    }
}
