/*
 * ARouter interceptor that lets every route through except "/play/record", which it diverts to the
 * magic guide screen when the mode extra is 1, that mode's guide has not been shown yet and the
 * SDK is above M. On that path the guide activity gets the route's extras and callback.onContinue
 * is not called here.
 */
package com.obtara.module.play.mvp.playsing;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.jess.arms.integration.AppManager;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.module.play.mvp.playsing.activity.MagicPlaySingGuideActivity;
import com.obtara.module.play.mvp.playsing.util.PlaySingModePrefs;

/**
 * @Description 拦截record路由，弹出引导界面
 */
@Interceptor(priority = 7)
public class PlaySingRecordInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        if ("/play/record".equals(path)) {
            handleRecordRoute(postcard, callback);
        } else {
            callback.onContinue(postcard);
        }
    }

    /**
     * 打开录制界面前检测，需要时弹出引导界面
     */
    private void handleRecordRoute(final Postcard postcard, InterceptorCallback callback) {
        // The -1 default means a route without a mode extra never shows the guide.
        final int mode = postcard.getExtras().getInt("extra_playsing_mode", -1);
        if(1 == mode
                && !PlaySingModePrefs.isMagicGuideShown(mode)
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            launchGuideActivity(postcard, mode);
        }else{
            callback.onContinue(postcard);
        }
    }

    private void launchGuideActivity(final Postcard postcard,final int mode) {
        // ARouter can call process off the main thread, so the activity launch is posted to it.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // The top activity from AppManager serves both as the intent's context and as the
                // launcher.
                intent.setClass(AppManager.getAppManager().getTopActivity(), MagicPlaySingGuideActivity.class);
                Bundle bundle = postcard.getExtras();
                // All route extras are copied first, then the mode is added under its own key.
                intent.putExtras(bundle);
                intent.putExtra("intent_magic_trace_mode", mode);
                AppManager.getAppManager().getTopActivity().startActivity(intent);
            }
        });
    }
}
