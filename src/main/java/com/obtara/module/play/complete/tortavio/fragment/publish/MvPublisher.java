/*
 * Finishes a record in one of two ways: saveDraft stores it locally, and publish starts an upload.
 * Both end by routing to the create-center page. publish fetches a pre-work id with a loading
 * dialog and builds a MixUploadTask from it. It reports a click statistic and then waits on the
 * task message's text-change stream; each work id that stream emits finalizes the task, hands it
 * to UploadManager and posts PublishStartedEvent. Every publish subscription goes into one
 * CompositeSubscription, so cancel stops them all.
 */
package com.obtara.module.play.complete.tortavio.fragment.publish;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValueHolder;
import com.obtara.common.service.event.publish.PublishStartedEvent;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.play.mix.upload.MixUploadTask;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.mvp.ui.activity.PublishStatisticUtils;
import com.obtara.module.play.upload.common.UploadAPI;
import com.obtara.module.record.db.RecordOpenHelper;

import app.upload.task.UploadManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MvPublisher {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void saveDraft(Context context, Record record, String title) {
        record.getPlaySingDraft().setWorkTitle(title);
        // Stores seconds, not milliseconds: for example, 12,345 ms becomes 12 through integer
        // division.
        record.setRecordtime(System.currentTimeMillis() / 1000);
        // The record is persisted before the toast and navigation, so the draft exists even if the
        // user leaves right away.
        RecordOpenHelper.getInstance(context).updateRecord(record);
        SnackbarUtils.showToast(context, "作品已保存在草稿箱，请在个人主页查看", -1, 1);
        navigateToCreateCenter(context);
    }

    private void navigateToCreateCenter(Context context) {
        ARouter.getInstance().build(Uri.parse("claw:///claw/main?key=follow&mainTab=createcenter"))
                .navigation(context);
    }



    public void publish(final Context context, final Record record, String publishSource) {
        record.setPublishSource(publishSource);
        // The stream only carries strings downstream, so this holder carries the task built inside
        // flatMap over to onNext.
        final ValueHolder<MixUploadTask> holder = new ValueHolder<>();
        // retry(1) on the fetch allows two fetch attempts. The outer retry(1) resubscribes the
        // whole chain above it, including the loading transformer, so a failing fetch is tried up
        // to four times in total. An error from the text-change stream also triggers the outer
        // retry, which builds a new task and overwrites the holder.
        Subscription sub =
                ServiceLocator.getInstance()
                        .getService(UploadAPI.class)
                        .fetchPreWorkId()
                        .retry(1L)
                        .compose(Rx1LoadingTransformers.withLoading(context, "发布中...", false))
                        .flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String preWorkId) {
                                Log.i("CompleteMV", "upload----preWorkId: " + preWorkId);
                                MixUploadTask task = MixUploadTask.create(record, preWorkId);
                                task.getMessage().setMessageId("创作流程_发布页");
                                holder.setValue(task);

                                // A ktvMode of 1 takes priority over the play-sing-for-TA flag;
                                // all other records use the default completion-page label.
                                if (record.getKtvMode() == 1) {
                                    ActionNodeReport.reportClick("k歌_合唱完成页", "发布", PublishStatisticUtils
                                        .buildPublishParams(
                                            record, task.getMessage().getStatisticSource(),publishSource));
                                } else if (record.getExtra().isPlaySingForTA()) {

                                    ActionNodeReport.reportClick("弹唱_弹琴完成页", "发布",PublishStatisticUtils
                                        .buildPublishParams(
                                            record, task.getMessage().getStatisticSource(),publishSource));
                                } else {
                                    ActionNodeReport.reportClick("创作流程_完成页", "发布",PublishStatisticUtils
                                        .buildPublishParams(
                                            record, task.getMessage().getStatisticSource(),publishSource));
                                }

                                // Each value this stream emits reaches onNext as the work id.
                                return task.getMessage().getTextChanges();
                            }
                        })
                        .retry(1L)
                        .subscribe(new ErrorToastSubscriber<String>(true) {
                            @Override
                            public void onNext(String workId) {
                                super.onNext(workId);
                                CLog.i("CompleteMV", "upload----workId: " + workId);

                                // This is the task from the most recent flatMap call.
                                MixUploadTask task = holder.getValue();

                                task.getMessage().setTitle(workId);
                                task.getMessage().setDismissed(true);
                                Context c = context;
                                MvPublisher.this.navigateToCreateCenter(c);
                                // The manager is started before the task is enqueued.
                                UploadManager.getInstance().start();
                                UploadManager.getInstance().enqueue(task);

                                EventBusManager.getInstance().post(new PublishStartedEvent());
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Log.e("CompleteMV", "upload----获取preWorkId失败: ");
                            }
                        });
        // Kept so that cancel can unsubscribe it.
        subscriptions.add(sub);

    }

    public void cancel() {
        // Once unsubscribed, a CompositeSubscription unsubscribes anything added later. Any
        // publish call after cancel on this instance therefore stops at once.
        subscriptions.unsubscribe();
    }

}
