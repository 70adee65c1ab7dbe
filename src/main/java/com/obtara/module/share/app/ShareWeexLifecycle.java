/*
 * Registers WxShareModule with the Weex service under the module name commentShare; of the three
 * callbacks, only the one taking an Application does any work.
 */
package com.obtara.module.share.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.h.f_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.weex.WeexService;
import com.obtara.module.share.module.WxShareModule;

public class ShareWeexLifecycle implements f_2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(@NonNull Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 28834, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // The service is looked up by its route path and cast, so the route must resolve to a
        // WeexService implementation.
        WeexService weexService = (WeexService) e.a.a.a.b.a.b().a("/weex/service/WeexService").navigation();
        // The name commentShare is the one Weex pages use to reach WxShareModule.
        weexService.registerModule("commentShare", WxShareModule.class);
    }

    @Override
    public void b(@NonNull Application application) {

    }


    @Override
    public void a(@NonNull Context base) {

    }
}
