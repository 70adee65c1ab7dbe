/*
 * Publishes a finished recording or saves it as a draft. publish sends chorus-mode records (mode
 * 1) through a privacy check of the chorus partner first, and other modes straight to
 * uploadAndPublish. uploadAndPublish asks the upload service for a pre-work id, builds a
 * VocalAacUploadTask from it, requests the real work id and passes both to finishPublish.
 * finishPublish may store the original vocal as a cooperation track, queues the task for automatic
 * publishing and moves to the homepage.
 */
package com.tortavio.record.complete.fragment.presenter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortavio.record.complete.model.KtvDraft;
import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.record.upload.publish.VocalAacUploadTask;
import com.tortavio.record.upload.common.UploadAPI;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import app.upload.task.UploadManager;
import com.obtara.common.res.model.RatedItem;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.ValueHolder;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.event.model.MainTabEvent;
import com.obtara.common.service.event.model.WorkPublishedEvent;
import com.obtara.module.core.component.widget.loading.RxLoadingDialog;
import com.obtara.module.core.storage.MediaFiles;
import com.obtara.module.record.db.RecordOpenHelper;

import java.io.File;
import java.io.IOException;

import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class WorkPublisher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The subscription of each uploadAndPublish call is handed to this object, which is also the
     * one unsubscribe operates on.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * str is the publish source, set on the record before the upload task is built from that
     * record.
     */
    private void uploadAndPublish(final Context context, final KtvRecord record, final String str) {
        if (PatchProxy.proxy(new Object[]{context, record, str}, this, changeQuickRedirect, false, 2327, new Class[]{Context.class, KtvRecord.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        record.setPublishSource(str);
        // The task is created only inside the pre-work-id step, so this holder carries it to the
        // subscriber. It is filled before the work id request is returned, so finishPublish finds
        // a value whenever a work id arrives.
        final ValueHolder valueHolder = new ValueHolder();
        Subscription subscribe = com.obtara.module.core.volley.locator.ServiceLocator.getInstance().getService(UploadAPI.class).getPreWorkId().a(1L).a(RxLoadingDialog.loadingTransformer(context, "发布中...", false)).a(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public rx.Observable<String> uploadPreWorkId(String str2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str2}, this, changeQuickRedirect, false, 2335, new Class[]{String.class}, rx.Observable.class);
                if (proxyResult.isSupported) {
                    return (rx.Observable) proxyResult.result;
                }
                Log.i("CompleteMV", "upload----preWorkId: " + str2);
                // Builds the task from the record and pre-work id and tags its stat source as the
                // publish page. It then returns the task's own work id request, so the subscriber
                // receives the work id, not the pre-work id.
                VocalAacUploadTask create = VocalAacUploadTask.create(record, str2);
                create.getContext().setStatSource("创作流程_发布页");
                valueHolder.setValue(create);
                return create.getContext().requestWorkId();
            }

            @Override
            public Object call(Object obj) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2336, new Class[]{Object.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                // Only casts and delegates, so a non-String item would fail here with a
                // ClassCastException.
                return uploadPreWorkId((String) obj);
            }
        }).a(1L).a(new ToastingSubscriber(true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onWorkIdReceived(String str2) {
                if (PatchProxy.proxy(new Object[]{str2}, this, changeQuickRedirect, false, 2332, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base ToastingSubscriber sees the value first; then the work id, the record
                // and the holder with the task go to finishPublish.
                super.onNext(str2);
                CLog.i("CompleteMV", "upload----workId: " + str2);
                WorkPublisher.this.finishPublish(str2, record, valueHolder, context);
            }

            @Override
            public void onError(Throwable th) {
                if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 2333, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure of either request ends here with base handling and a log line;
                // finishPublish is not reached, so nothing is queued and no navigation happens.
                super.onError(th);
                Log.e("CompleteMV", "upload----获取preWorkId失败: ");
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2334, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onWorkIdReceived((String) obj);
            }
        });
        this.subscriptions.a(subscribe);
    }

    /**
     * Precondition: valueHolder must hold a task. When called from the subscriber above, it always
     * does.
     */
    public void finishPublish(String str, KtvRecord ktvRecord, ValueHolder<VocalAacUploadTask> valueHolder, Context context) {
        if (PatchProxy.proxy(new Object[]{str, ktvRecord, valueHolder, context}, this, changeQuickRedirect, false, 2328, new Class[]{String.class, KtvRecord.class, ValueHolder.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cooperation track is prepared only for a non-null record in mode 0 that is not
        // private (isPrivate 1) and whose extra allows cooperation. For example, a record in mode
        // 1 skips this block and goes straight to queuing.
        if (ktvRecord != null && ktvRecord.getKtvMode() == 0 && ktvRecord.getIsPrivate() != 1 && ktvRecord.getExtra().isAllowCooperate()) {
            KtvDraft ktvDraft = ktvRecord.getKtvDraft();
            File file = new File(ktvDraft.getmOriVocalWavPath());
            // The copy target path comes from MediaFiles for the new work id.
            File trackFile = MediaFiles.getTrackFile(String.valueOf(str), 8);
            // A failed copy is only printed; the RatedItem below is still posted with the target
            // path.
            try {
                FileUtils2.copyFile(file, trackFile);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // Posts the work id, record id, copied path and the draft's vocal AGC gain on the
            // flowable bus.
            FlowableEventBus.getInstance().post(new RatedItem(String.valueOf(str), ktvRecord.getRecordId(), trackFile.getAbsolutePath(), ktvDraft.getVocalAGCGain()));
        }
        // The work id and auto-publish flag are both set on the task before it is added to the
        // upload manager.
        VocalAacUploadTask value = valueHolder.getValue();
        value.getContext().setWorkId(str);
        value.getContext().setAutoPublish(true);
        // Navigation runs before the manager is started and the task added, so the screen changes
        // while the task is being queued.
        navigateToHomepage(context);
        UploadManager.getInstance().start();
        UploadManager.getInstance().addTask(value);
        EventBusManager.a().a(new WorkPublishedEvent());
    }

    private void navigateToCreateCenter(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2324, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        EventBusManager.a().a(new MainTabEvent());
        // Routes to the main screen's create-center tab.
        ARouter.getInstance().build(Uri.parse("claw:///claw/main?mainTab=createcenter")).navigation(context);
    }

    private void navigateToHomepage(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2325, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Routes to the main screen's homepage tab with the moment key.
        ARouter.getInstance().build(Uri.parse("claw:///claw/main?key=moment&mainTab=homepage")).navigation(context);
        EventBusManager.a().b(new MainTabEvent());
    }

    public void publish(final Context context, final KtvRecord ktvRecord, final String str) {
        if (PatchProxy.proxy(new Object[]{context, ktvRecord, str}, this, changeQuickRedirect, false, 2326, new Class[]{Context.class, KtvRecord.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mode 1 needs the chorus partner's user id, so the chorus model and its user base must be
        // present in the extra. Any other mode, including 0, publishes directly.
        if (ktvRecord.getKtvMode() == 1) {
            checkPrivacyThenPublish(ktvRecord.getExtra().getChorusModel().getUserBase().getUserid(), context, ktvRecord, str);
        } else {
            uploadAndPublish(context, ktvRecord, str);
        }
    }

    public void saveDraft(Context context, KtvRecord ktvRecord, String str) {
        if (PatchProxy.proxy(new Object[]{context, ktvRecord, str}, this, changeQuickRedirect, false, 2323, new Class[]{Context.class, KtvRecord.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // str becomes the draft's work title.
        ktvRecord.getKtvDraft().setWorkTitle(str);
        // Record time is kept in whole seconds: 1,234,567 ms becomes 1,234 s, with integer
        // division dropping the remainder.
        ktvRecord.setRecordtime(System.currentTimeMillis() / 1000);
        // The database row is updated before the toast and the move to the create center.
        RecordOpenHelper.getInstance(context).updateRecord(ktvRecord);
        ToastUtils.show(context, "作品已保存在草稿箱，请在个人主页查看", -1, 1);
        navigateToCreateCenter(context);
    }

    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.subscriptions.a();
    }

    /**
     * str is the user id whose privacy setting is checked; str2 is the publish source handed on to
     * uploadAndPublish.
     */
    public void checkPrivacyThenPublish(String str, final Context context, final KtvRecord ktvRecord, final String str2) {
        if (PatchProxy.proxy(new Object[]{str, context, ktvRecord, str2}, this, changeQuickRedirect, false, 2330, new Class[]{String.class, Context.class, KtvRecord.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        com.obtara.module.core.volley.locator.ServiceLocator.getInstance().getService(UploadAPI.class).getPrivacySetting(str).a(new ToastingSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPrivacyChecked(Integer num) {
                if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 2337, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNext(num);
                // Only a setting of 0 continues to upload. Any other value, such as 1, shows a
                // message and ends the flow with nothing uploaded.
                if (num.intValue() == 0) {
                    WorkPublisher.this.uploadAndPublish(context, ktvRecord, str2);
                } else {
                    ToastUtils.showMessage(context, "因隐私设置，作品暂无法互动");
                }
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2338, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onPrivacyChecked((Integer) obj);
            }
        });
    }
}
