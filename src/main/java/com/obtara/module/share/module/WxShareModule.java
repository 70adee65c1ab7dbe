/*
 * Lets Weex page script open a native share dialog for a work. setShare parses a JSON request,
 * asks the share API for the work's details, and passes the result to shareInternal, which builds
 * a ShareController for either a work share or a moment share. The request fields workid, clksrc
 * and loc travel with the dialog as statistic data, and they are reported again when the dialog
 * appears. Every pending request is held in one CompositeSubscription, which is cleared when the
 * host activity is destroyed, so a late response no longer opens a dialog.
 */
package com.obtara.module.share.module;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.flow.ShareController;

import java.io.Serializable;
import java.lang.reflect.Type;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class WxShareModule extends WXModule {

    /**
     * Clearing this composite unsubscribes its members but leaves it usable, so setShare can still
     * add requests after a clear.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        mSubscriptions.clear();
    }

    @JSMethod
    public void setShare(String shareBeanText) {
        Type type = new TypeToken<WxShareBean>() {
        }.getType();
        // With Gson, null or empty text parses to null, and the check below turns that into a
        // silent return; malformed JSON throws out of this method.
        WxShareBean shareBean = ArmsUtils.getGson().fromJson(shareBeanText, type);
        if (ValidationUtils.isNull(shareBean)) {
            return;
        }
        // Only the workid goes to the service; the subscriber captures the whole bean so that its
        // other fields reach shareInternal.
        Subscription subscribe = ServiceLocator.getInstance().getService(ShareApi.class)
                .getWorkInfo(shareBean.workid)
                .subscribe(new ErrorToastSubscriber<WorkInfo>(true) {
                    @Override
                    public void onNext(WorkInfo workInfo) {
                        super.onNext(workInfo);
                        // One dialog is opened for each WorkInfo emitted, after the base
                        // subscriber has handled the value.
                        shareInternal(workInfo, shareBean);
                    }
                });
        mSubscriptions.add(subscribe);
    }

    private void shareInternal(WorkInfo workInfo, WxShareBean shareBean) {
        // Falls back to the context from ArmsUtils when this module has no Weex instance; the
        // chosen context is the one ShareModel receives.
        Context context = mWXSDKInstance == null ? ArmsUtils.getContext() : mWXSDKInstance.getContext();
        // Switching on a String throws NullPointerException when type is missing from the JSON.
        // Any value other than "work" or "moment" matches no case, so nothing is shown.
        switch (shareBean.type) {
            case "work":
                // These params reach the controller through ShareModel and carry three keys;
                // workid comes from the fetched WorkInfo, not from the request.
                StatisticParams params = new StatisticParams();
                params.setPname("作品分享弹窗");
                params.setUmEventId("work_share_pop_click");
                params.setExtraMap(MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("workid", workInfo.getWorkid()),
                        MapUtil.KV.of("clksrc", shareBean.clksrc),
                        MapUtil.KV.of("loc", shareBean.loc)));

                new ShareController(new ShareModel(context, ShareModel.USER_WORK)
                        .setWorkInfo(workInfo)
                        .setViewTitle("分享作品链接至")
                        .setViewTitle2("分享作品视频至")
                        .setStatisticParams(params)
                        .setDisplayListener(new ShareDialog<Object>() {
                            @Override
                            public void show(Object dialog) {
                                // Runs each time the dialog signals it is shown, so showing the
                                // same dialog again reports again.
                                ActionNodeReport.reportShow("作品分享弹窗", "弹出",
                                        MapUtil.toMultiUniversalMap(
                                                MapUtil.KV.of("workid", workInfo.getWorkid()),
                                                MapUtil.KV.of("clksrc", shareBean.clksrc),
                                                MapUtil.KV.of("loc", shareBean.loc)));
                            }

                            @Override
                            public void dismiss() {
                            }
                        })).share();
                break;
            case "moment":
                StatisticParams params1 = new StatisticParams();
                params1.setPname("动态分享弹窗");
                params1.setExtraMap(MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("workid", workInfo.getWorkid()),
                        MapUtil.KV.of("clksrc", shareBean.clksrc),
                        MapUtil.KV.of("loc", shareBean.loc)));

                // The moment branch uses the DYNAMIC model with a single view title, and sets no
                // event id on its params.
                new ShareController(new ShareModel(context, ShareModel.DYNAMIC)
                        .setWorkInfo(workInfo)
                        .setViewTitle("分享动态链接至")
                        .setStatisticParams(params1)
                        .setDisplayListener(new ShareDialog<Object>() {
                            @Override
                            public void show(Object dialog) {
                                ActionNodeReport.reportShow("作品分享弹窗", "弹出",
                                        MapUtil.toMultiUniversalMap(
                                                MapUtil.KV.of("workid", workInfo.getWorkid()),
                                                MapUtil.KV.of("clksrc", shareBean.clksrc),
                                                MapUtil.KV.of("loc", shareBean.loc)));
                            }

                            @Override
                            public void dismiss() {
                            }
                        })).share();
                break;
        }
    }

    /**
     * Gson fills these public fields by matching JSON keys to field names; type picks the branch
     * in shareInternal.
     */
    static class WxShareBean implements Serializable {
        public String workid;
        public String clksrc;
        public String loc;
        public String type;
    }
}
