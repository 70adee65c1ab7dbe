/*
 * Static helpers that assign the Gson and Application fields of a RoomFinishModel after it is
 * built, as RoomFinishModelFactory.getRoomFinishModel does. Nothing is checked, so null is stored
 * as given.
 */
package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 注入.
 */
public final class RoomFinishModelMembersInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void injectGson(RoomFinishModel instance, Gson gson) {
        instance.mGson = gson;
    }

    public static void injectApplication(RoomFinishModel instance, Application application) {
        instance.mApplication = application;
    }

}
