/*
 * Opens the comment dialog for a work from Weex JavaScript. It fetches the work info on an IO
 * thread while a loading indicator shows over the current activity, then builds a Bundle from the
 * JS arguments and launches the dialog. When the dialog runs the supplied Runnable, a global event
 * carries the work id and comment count back to the page.
 */
package com.obtara.module.claw.weex.module;

import android.os.Bundle;
import android.widget.Toast;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.common.comment.CommentDialogLauncher;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.utils.CachedStrings;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @className WxCommentModule
 * @packageName com.obtara.module.claw.weex.module
 */
public class WxCommentModule extends WXModule {

    /**
     * Name of the global event the page listens for to refresh its comment count.
     */
    private static final String COMMENT_EVENT = "CPS_WEEX_MOMENT_COUNT";

    /**
     * 评论页面
     */
    @JSMethod(uiThread = true)
    public void showComment(final String json, final String workId, String shouldShowLike, String clickCount, String isShowInputKeyboard) {
        // The json argument is what the work info is fetched by; workId is only copied into the
        // dialog Bundle.
        WorkApi.getWorkInfo(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Rx1LoadingTransformers
                        .withLoading(AppManager.getAppManager().getCurrentActivity(), ""))
                .subscribe(new ErrorToastSubscriber<WorkInfo>() {
                    @Override
                    public void onNext(WorkInfo workInfo) {
                        super.onNext(workInfo);
                        Bundle data = new Bundle();
                        data.putString("work_id_key", workId);
                        data.putString("shouldshowlike", shouldShowLike);
                        // Only the exact string "1" turns on auto-showing the input; null or any
                        // other value gives false.
                        data.putBoolean("dialog_auto_showinput", "1".equals(isShowInputKeyboard));
                        // Clears the secondary cached value and stores the click count as the
                        // primary one; string concatenation turns a null clickCount into "null".
                        CachedStrings.getInstance().setSecondaryValue("");
                        CachedStrings.getInstance().setPrimaryValue(clickCount + "");
                        CommentDialogLauncher.showCommentDialog(data, workInfo, new Runnable() {
                            @Override
                            public void run() {
                                // Id and count are read from the fetched WorkInfo when the
                                // Runnable runs, so they reflect that object's state at that
                                // moment.
                                mWXSDKInstance.fireGlobalEventCallback(COMMENT_EVENT,
                                        MapUtil.toMultiMap(
                                                MapUtil.KV.of("workid", workInfo.getWorkid()),
                                                MapUtil.KV.of("count", workInfo.getCommentNum())));
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base class handles the error, a short toast also shows the raw
                        // exception message.
                        super.onError(e);
                        Toast.makeText(ArmsUtils.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
