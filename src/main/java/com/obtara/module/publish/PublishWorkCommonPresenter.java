/*
 * Presenter that publishes a work in two stages. startMixUploadWork asks the server for a pre-work
 * id and, on success, builds an upload task through createMixUploadTask and enqueues it with
 * UploadManager. publish then waits on that task's message for the final work id, navigates home,
 * stores the id and posts WorkPublishedEvent. The shared mixUploadTask field links the stages, so
 * publish must follow a successful first stage, or it only shows a retry message. saveDraft
 * instead writes the record to the local database through the model.
 */
package com.obtara.module.publish;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.bus.event.WorkPublishedEvent;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.publish.upload.UploadWorkApi;

import app.upload.task.TaskStatus;
import app.upload.task.UploadManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import rx.Subscription;

public class PublishWorkCommonPresenter extends BasePresenter<PublishModel, PublishView> {

    public PublishWorkCommonPresenter(PublishModel model, PublishView publishView) {
        super(model, publishView);
    }

    /**
     * Cleared in onDestroy; the presenter's own methods do not read them.
     */
    AppManager mAppManager;
    Application mApplication;
    ImageLoader mImageLoader;
    RxErrorHandler mErrorHandler;

    /**
     * Null until the pre-work id arrives; once set it is never replaced, so startMixUploadWork
     * works only once.
     */
    protected UploadTask mixUploadTask;

    /**
     * init data
     */
    public void initData(Bundle savedInstanceState) {
        mModel.initData(savedInstanceState);
    }

    public void startMixUploadWork() {
        if (null != mixUploadTask) {
            return;
        }
        // retry(1L) resubscribes once after an error, so the id request is tried at most twice
        // before onError runs.
        Subscription sp = ServiceLocator.getInstance().getService(UploadWorkApi.class).uploadWork()
                .retry(1L)
                .subscribe(new ErrorToastSubscriber<String>(true) {
                    @Override
                    public void onNext(String preWorkId) {
                        super.onNext(preWorkId);
                        Log.i(TAG, "upload----preWorkId: " + preWorkId);
                        // 创建上传任务
                        if (null != mixUploadTask) {
                            return;
                        }
                        UploadManager.getInstance().start();
                        // Subclasses override createMixUploadTask to build the task; the base
                        // version returns null.
                        mixUploadTask = createMixUploadTask(preWorkId);
                        mixUploadTask.getMessage().setMessageId("创作流程_发布页");
                        UploadManager.getInstance().enqueue(mixUploadTask);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e(TAG, "upload----获取preWorkId失败: ");
                    }
                });
        mSubscriptions.add(sp);
    }

    public UploadTask createMixUploadTask(String preWorkId) {
        return null;
    }

    /**
     * Title, lyrics and the click statistics are recorded before the task check, so they happen
     * even when publishing stops for lack of a task.
     */
    public void publish(String title, String contents) {
        mModel.setWorkTitle(title);
        mModel.setLyric(contents);

        // 打点
        ActionNodeReport.reportClick(PageNames.buildPagePath(mRootView.getPageLayerNode()), "发布"
                , MapUtil.toMap("songid", mModel.getSongId()));

        DataStats.onEvent("publish_upload");

        if (mixUploadTask == null) {
            SnackbarUtils.showMessage(mRootView.getContext(), "网络不给力，请重试");
            return;
        }

        mRootView.hideInputMethod();
        // The work id arrives as text on the task message, and the wait is wrapped in a loading
        // dialog with the publishing text.
        mixUploadTask.getMessage().getTextChanges()
                .compose(Rx1LoadingTransformers.withLoading(mRootView.getContext(), "发布中...", false))
                .subscribe(new ErrorToastSubscriber<String>(true) {
                    @Override
                    public void onNext(String workId) {
                        super.onNext(workId);
                        CLog.i(TAG, "upload----workId: " + workId);
                        mixUploadTask.getMessage().setTitle(workId);

                        // While the upload is still running, the message is dismissed and the
                        // shared image picker data is cleared.
                        if (mixUploadTask.isRunning()) {
                            mixUploadTask.getMessage().dismiss();
                            ImageDataModel.getInstance().clear();
                        }

                        // 跳转到首页
                        mRootView.gotoHome();
                        mModel.saveWorkId(workId);
                        EventBusManager.getInstance().post(new WorkPublishedEvent());
                        // Setting the dismissed flag and posting the state event happen under the
                        // message's lock, so code holding the same lock sees both together.
                        synchronized (mixUploadTask.getMessage().getLock()) {
                            mixUploadTask.getMessage().setDismissed(true);
                            if (mixUploadTask.isRunning()) {
                                RxBus.getInstance().post(new TaskStatus.StateEvent(mixUploadTask));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The ban error is recognised only by its exact message text; it shows the
                        // forbidden dialog in place of the default error toast.
                        if ("封禁中，无法发布作品".equals(t.getMessage())) {
                            t.printStackTrace();
                            mRootView.showForbiddenDialog(mRootView.getContext());
                        } else {
                            super.onError(t);
                        }
                    }
                });
    }

    /**
     * Saves without a task: the title comes from the view, the record time is in seconds, and then
     * the record is written to the database.
     */
    public void saveDraft() {
        mModel.setWorkTitle(mRootView.getWorkTitle());
        mModel.setRecordTime(System.currentTimeMillis() / 1000);
        mModel.saveToDatabase(mRootView.getContext());

        DataStats.onEvent("publish_savedraft");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    public UploadTask getMixUploadTask() {
        return mixUploadTask;
    }

    public String getSimpleLyric() {
        return mModel.getSimpleLyric();
    }

    public boolean hasRandomLyric() {
        return mModel.hasRandomLyric();
    }

    public String getCover() {
        return mModel.getCover();
    }

    public float getCoverRatio(){
       return mModel.getCoverRatio();
    }

}
