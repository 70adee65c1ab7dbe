/*
 * Builds the upload task for a recorded play-sing work and supplies the data the base UploadTask
 * asks for. create wraps the Record and source page in one PlayWorkUploader, picks a mix subtask
 * from the record's play-sing mode, and pairs it with a publish subtask, so both subtasks share
 * that object. The same object is also returned as the publish task and the state holder, and the
 * getters read the record through it. Before mixing, prepareMix may convert the dry vocal wav to
 * aac, blocking until that finishes. Each method first asks the Robust PatchProxy and returns the
 * patched result when one is supported.
 */
package com.obtara.module.play.mixtask;

import android.util.Log;

import com.tortavio.songstudio.util.AacEncodeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.transfer.PublishTask;
import com.obtara.module.play.mix.MixTask;
import com.obtara.module.play.mix.PlaySingMixTask;
import com.obtara.module.play.mix.PrecomputedMixTask;
import com.obtara.module.play.mix.SimpleMixTask;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.store.RecordStore;

import app.upload.task.core.UploadTask;
import app.upload.task.UploadTaskState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MixUploadTask extends UploadTask {
    /**
     * Set once by the constructor and shared with both subtasks; every getter below reads the
     * record from here, and getPublishTask and getStateHolder hand out this same instance.
     */
    private PlayWorkUploader params;

    /**
     * Static hook that PatchProxy.proxy checks; when a patch reports isSupported, its result
     * replaces the rest of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so instances come only from create, which builds both subtasks around the same
     * params passed here.
     */
    private MixUploadTask(com.obtara.module.upload.task.UploadTask mixTask, com.obtara.module.upload.task.UploadTask publishTask, PlayWorkUploader params) {
        super(mixTask, publishTask);
        this.params = params;
    }


    @Override
    public String getFilePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24484, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return params.getSongName();
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24485, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return params.getProjectId();
    }

    @Override
    public int getIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24488, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Yields 1 only when the record's extra flags play-sing-for-TA, otherwise 0; prepareMix
        // uses this value to decide whether to encode.
        return params.getRecord3().getExtra().isPlaySingForTA() ? 1 : 0;
    }

    @Override
    public void prepareMix() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24483, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // For example, a for-TA record gives index 1 and skips encoding, while any other record
        // runs the encoding synchronously before prepareMix returns.
        if (getIndex() != 1) {
            encodeVocalToAac();
        }
    }

    /**
     * 在 io 线程把干声 wav 转成 aac，目标文件已存在时跳过
     */
    private void encodeVocalToAac() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24482, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs on an io thread and blocks until it finishes, so prepareMix returns only after the
        // aac is written. A failure is logged rather than thrown.
        Throwable error = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 24494, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                long startTime = System.currentTimeMillis();
                // Both the source wav path and the target aac path come from RecordStore, keyed by
                // the record's project id.
                com.obtara.module.play.mvp.model.Record record = params.getRecord3();
                String projectId = record.getProjectId();
                String mOriVocalAacPath = RecordStore.getInstance().getVideoWavPath(projectId);
                String mVocalAacPath = RecordStore.getInstance().getVocalAacPath(projectId);
                File mOriFile = new File(mOriVocalAacPath);
                Log.d("upload--Task", "wav干声转aac--waw文件存在：" + String.valueOf(mOriVocalAacPath));
                // The draft is pointed at the aac target before the existence check, so it is
                // updated even when no encoding happens below.
                record.getPlaySingDraft().setmOriVocalAacPath(mVocalAacPath);
                // Encodes only when the wav exists and the aac does not, so a missing wav is
                // skipped quietly and an existing aac is reused.
                if (mOriFile.exists() && !new File(mVocalAacPath).exists()) {
                    AacEncodeUtil encodeUtil = new AacEncodeUtil();
                    encodeUtil.encodeFileTranscodeFromWav(mOriVocalAacPath, mVocalAacPath, 1, 128000, 48000);
                    Log.d("upload--Task", "wav干声转aac--耗时(ms)： " + (System.currentTimeMillis() - startTime));
                }
                // Completing lets ignoreElements finish so blockingGet returns null; an exception
                // thrown earlier in subscribe becomes the returned error instead.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).ignoreElements().blockingGet();
        // Non-null only when subscribe threw, and the caller carries on with the mix either way.
        if (error != null) {
            Log.e("upload--Task", "wav干声转aac--失败", error);
        }
    }

    @Override
    public int getRetryCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24486, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return params.getRecord3().getWorkid();
    }

    @Override
    public void prepareUpload() {

    }

    @Override
    public PublishTask getPublishTask() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24493, new Class[0], PublishTask.class);
        if (result.isSupported) {
            return (PublishTask) result.result;
        }
        return getParams();
    }

    @Override
    public List<UserBase> getUsers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24489, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // At most one user is added: the author of the origin work when that info is present;
        // otherwise the list is empty rather than null.
        List<UserBase> users = new ArrayList<>();
        WorkBase bean = params.getRecord3().getExtra().getOriginWorkInfo();
        if (CommonUtils.isNotNull(bean)) {
            users.add(bean.getUser());
        }
        return users;
    }

    @Override
    public UploadTaskState getStateHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24492, new Class[0], UploadTaskState.class);
        if (result.isSupported) {
            return (UploadTaskState) result.result;
        }
        return getParams();
    }

    /**
     * Order matters: params is built first because the mix subtask, the publish subtask and the
     * wrapper all share that one instance.
     */
    public static MixUploadTask create(Record record, String fromPage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record, fromPage}, null, changeQuickRedirect, true, 24490, new Class[]{Record.class, String.class}, MixUploadTask.class);
        if (result.isSupported) {
            return (MixUploadTask) result.result;
        }
        PlayWorkUploader params = new PlayWorkUploader(record, fromPage);
        com.obtara.module.upload.task.UploadTask mixTask = createTaskForMode(record.getPlaySingMode(), params);
        com.obtara.module.play.mix.upload.publish.work.UploadTask publishTask = new com.obtara.module.play.mix.upload.publish.work.UploadTask(params);
        return new MixUploadTask(mixTask, publishTask, params);
    }

    public PlayWorkUploader getParams() {
        return this.params;
    }

    /**
     * Maps play-sing mode to a mix subtask: 0, 6, 101, 102, 201 and 202 give MixTask; 103 and 203
     * give PlaySingMixTask; 104 gives SimpleMixTask.
     */
    private static com.obtara.module.upload.task.UploadTask createTaskForMode(int mode, PlayWorkUploader params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(mode), params}, null, changeQuickRedirect, true, 24491, new Class[]{Integer.TYPE, PlayWorkUploader.class}, com.obtara.module.upload.task.UploadTask.class);
        if (result.isSupported) {
            return (com.obtara.module.upload.task.UploadTask) result.result;
        }
        switch (mode) {
            case 0:
            case 6:
            case 101:
            case 102:
            case 201:
            case 202:
                return new MixTask(params);
            case 103:
            case 203:
                return new PlaySingMixTask(params);
            case 104:
                return new SimpleMixTask(params);
            default:
                // An unlisted mode such as 105 is reported to Bugly as a caught exception rather
                // than thrown, and PrecomputedMixTask is used so the upload can still proceed.
                CrashReport.postCatchedException(new RuntimeException("mix task unknown playSing mode:" + mode));
                return new PrecomputedMixTask(params);
        }
    }
}
