/*
 * Application lifecycle hook for the share module: onCreate looks up WeexService through ARouter
 * and registers WxShareModule under the name "commentShare". attachBaseContext and onTerminate do
 * nothing.
 */
package com.obtara.module.share.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.delegate.AppLifecycles;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.service.weex.WeexService;
import com.obtara.module.share.module.WxShareModule;

public class ShareAppInitializer implements AppLifecycles {

    @Override
    public void attachBaseContext(@NonNull Context context) {
    }

    @Override
    public void onCreate(@NonNull Application application) {
        // LeakCanary runs heap analysis in a separate process, and returning early skips the
        // registration there.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }
        WeexService weexService = (WeexService) ARouter.getInstance().build("/weex/service/WeexService").navigation();
        weexService.registerModule2("commentShare", WxShareModule.class);
    }

    @Override
    public void onTerminate(@NonNull Application application) {
    }
}
