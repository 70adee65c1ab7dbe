/*
 * Opens the play-bond dialog for a work on request from Weex JavaScript. It parses the JSON
 * argument, fetches the work info on an IO thread with a loading indicator over the current
 * activity, and on success passes the work and a source value to PlayBondDialogLauncher. Both
 * values live in instance fields, so each call overwrites them.
 */
package com.obtara.module.claw.weex.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.common.playbond.PlayBondDialogLauncher;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @className WxPlayBondDialogModule
 * @packageName com.obtara.module.claw.weex.module
 */
public class WxPlayBondDialogModule extends WXModule {
    /**
     * Instance fields rather than locals: the subscriber reads clksrc when the response arrives,
     * so it sees the value from the latest playShow call.
     */
    String workId = null;
    String clksrc = null;

    /**
     * @param json
     */
    @JSMethod(uiThread = true)
    public void playShow(String json) {
        // A null or empty argument returns before any parsing or request.
        if (TextUtils.isEmpty(json)) return;

        JSONObject jsonObject = JSON.parseObject(json);
        // fastjson's getString yields null when the key is absent, and that null is passed on to
        // getWorkInfo.
        workId = jsonObject.getString("workid");
        clksrc = jsonObject.getString("");

        WorkApi.getWorkInfo(workId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Rx1LoadingTransformers
                        .withLoading(AppManager.getAppManager().getCurrentActivity(), ""))
                .subscribe(new ErrorToastSubscriber<WorkInfo>() {
                    @Override
                    public void onNext(WorkInfo workInfo) {
                        super.onNext(workInfo);
                        Bundle data = new Bundle();
                        // Stored with putSerializable, which accepts the String or null.
                        data.putSerializable("work_page_source", clksrc);
                        PlayBondDialogLauncher.showPlayBondDialog(data, workInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Besides the base error handling, shows the exception message in a short
                        // toast.
                        Toast.makeText(ArmsUtils.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
