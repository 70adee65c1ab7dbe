/*
 * Implements the framework's f_2 lifecycle interface with three callbacks, one taking a base
 * Context and two taking the Application; every body is empty, so implementing them adds no work
 * at those points.
 */
package com.obtara.module.album.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.h.f_2;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * <p>描述：空</p>
 */
public class AppLifecycleAdapter implements f_2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /*************************************** APP生命周期代理 ***************************************/

    @Override
    public void a(@NonNull Context base) {

    }

    @Override
    public void a(@NonNull Application application) {

    }

    @Override
    public void b(@NonNull Application application) {

    }
}
