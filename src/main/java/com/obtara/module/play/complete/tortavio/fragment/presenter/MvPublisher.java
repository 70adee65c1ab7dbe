/*
 * Saves a completion-page record as a draft or publishes it. Saving a draft is synchronous: it
 * writes the title and a timestamp into the record, persists it, shows a toast and routes to the
 * create-center tab. Publishing is an RxJava chain. It fetches a pre-work id behind a loading
 * dialog, builds a MixUploadTask from that id, reports analytics and then emits a work id, which
 * the subscriber attaches to the task before routing home and queueing the upload. Every publish
 * subscription goes into one CompositeSubscription that cancel acts on.
 */
package com.obtara.module.play.complete.tortavio.fragment.presenter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.ValueHolder;
import com.obtara.common.service.event.work.WorkPublishEvent;
import com.obtara.module.core.component.widget.loading.RxLoadingDialog;
import com.obtara.module.core.volley.locator.ServiceLocator;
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

/**
 * 完成页的保存草稿与发布操作
 */
public class MvPublisher {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects the subscription of each publish chain so cancel can act on all of them at once;
     * saveDraft adds nothing here.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 保存草稿箱
     */
    public void saveDraft(Context context, Record record, String str) {
        // A supported patch result means the patch handled the call, so the original body is
        // skipped; every method in this class follows the same pattern.
        if (PatchProxy.proxy(new Object[]{context, record, str}, this, changeQuickRedirect, false, 19220, new Class[]{Context.class, Record.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The title is written before the record is persisted, so the stored row carries it.
        record.getPlaySingDraft().setWorkTitle(str);
        // Stored in whole seconds, so a clock of 12345678 ms becomes 12345.
        record.setRecordtime(System.currentTimeMillis() / 1000);
        RecordOpenHelper.getInstance(context).updateRecord(record);

        ToastUtils.show(context, "作品已保存在草稿箱，请在个人主页查看", -1, 1);
        navigateToCreateCenter(context);
    }

    /**
     * 打开创作中心
     */
    private void navigateToCreateCenter(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19221, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ARouter.getInstance().build(Uri.parse("claw:///claw/main?key=follow&mainTab=createcenter")).navigation(context);
    }

    /**
     * 开始发布
     */
    public void publish(final Context context, final Record record, String str) {
        if (PatchProxy.proxy(new Object[]{context, record, str}, this, changeQuickRedirect, false, 19223, new Class[]{Context.class, Record.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The publish source is set before the task is built, so the record handed to
        // MixUploadTask.create already carries it.
        record.setPublishSource(str);
        // Bridges the two stages: uploadWork stores the task it builds, and handleWorkId later
        // reads it back to attach the work id. uploadWork stores the task before it returns the
        // observable, so the value is set before any onNext.
        final ValueHolder<MixUploadTask> holder = new ValueHolder<>();
        // The pre-work id request passes through a(1L) and a loading dialog labelled for
        // publishing, and each id it emits is then mapped through the Func1 below.
        Subscription subscribe = ServiceLocator.getInstance().getService(UploadAPI.class).fetchPreWorkId().a(1L).compose(RxLoadingDialog.loadingTransformer(context, "发布中...", false)).a(new Func1() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // Turns the pre-work id into the upload observable: it builds the task, tags its
            // statistics page, records it in the holder and reports a publish click.
            public Observable<String> uploadWork(String preWorkId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{preWorkId}, this, changeQuickRedirect, false, 19229, new Class[]{String.class}, Observable.class);
                if (result.isSupported) {
                    return (Observable) result.result;
                }
                Log.i("CompleteMV", "upload----preWorkId: " + preWorkId);
                MixUploadTask create = MixUploadTask.create(record, preWorkId);
                create.getParams().setStatisticsPage("创作流程_发布页");
                holder.setValue(create);
                // Chooses the analytics page. ktvMode 1 reports the chorus completion page;
                // otherwise a play-sing-for-TA extra reports the play-along page, and anything
                // else reports the general creation-flow completion page. Each branch calls
                // prepareMix on the task's params for the report.
                if (record.getKtvMode() == 1) {
                    ActionNodeReport.reportClick("k歌_合唱完成页", "发布", PublishStatisticUtils.buildStatisticParams(record, create.getParams().prepareMix(), str));
                } else if (record.getExtra().isPlaySingForTA()) {
                    ActionNodeReport.reportClick("弹唱_弹琴完成页", "发布", PublishStatisticUtils.buildStatisticParams(record, create.getParams().prepareMix(), str));
                } else {
                    ActionNodeReport.reportClick("创作流程_完成页", "发布", PublishStatisticUtils.buildStatisticParams(record, create.getParams().prepareMix(), str));
                }
                // Whatever this observable emits reaches handleWorkId as the work id.
                return create.getParams().createObservable();
            }

            @Override
            public Object call(Object obj) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 19230, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return uploadWork((String) obj);
            }
        }).a(1L).subscribe(new ToastingSubscriber(true) {

            public static ChangeQuickRedirect changeQuickRedirect;

            // super.onNext runs first; the task then gets the id and is marked as coming from
            // publish before it is queued.
            public void handleWorkId(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 19226, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNext(str);
                CLog.i("CompleteMV", "upload----workId: " + str);
                MixUploadTask mixUploadTask = (MixUploadTask) holder.getValue();
                mixUploadTask.getParams().setWorkId(str);
                mixUploadTask.getParams().setFromPublish(true);

                // Navigation to the homepage happens before the task is handed to the upload
                // manager.
                navigateToHomepage(context);

                // The manager is started before the task is added, and a WorkPublishEvent is then
                // posted on the event bus.
                UploadManager.getInstance().start();
                UploadManager.getInstance().addTask(mixUploadTask);
                EventBusManager.getInstance().post(new WorkPublishEvent());
            }

            @Override
            public void onError(Throwable th) {
                if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 19227, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The superclass handles the error first, and the log line follows.
                super.onError(th);
                Log.e("CompleteMV", "upload----获取preWorkId失败: ");
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 19228, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleWorkId((String) obj);
            }
        });
        // Registered here so that cancel can reach this chain.
        subscriptions.a(subscribe);
    }

    private void navigateToHomepage(Context fragmentActivity) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 19222, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ARouter.getInstance().build(Uri.parse("claw:///claw/main?key=moment&mainTab=homepage")).navigation(fragmentActivity);
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19224, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calls a() on the composite, which holds every subscription added by publish.
        subscriptions.a();
    }
}
