/*
 * Static helpers that set the Gson and Application fields of a constructed RoomMainModel, as
 * RoomMainModelFactory.getRoomMainModel does. The values are stored unchecked, so a null provider
 * value ends up in the model.
 */
package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 房间Model注入.
 */

public final class RoomMainModelMembersInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void injectGson(RoomMainModel instance, Gson gson) {
        instance.mGson = gson;
    }

    public static void injectApplication(RoomMainModel instance, Application application) {
        instance.mApplication = application;
    }

}
