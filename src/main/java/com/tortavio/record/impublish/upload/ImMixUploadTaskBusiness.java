package com.tortavio.record.impublish.upload;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.download.DownloadObservables;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.publish.bean.model.PlayModeMapper;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.play.audio.processor.ChorusMergeProcessor;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.play.upload.common.UploadAPI;
import com.obtara.module.play.upload.model.UploadInfoModel;
import com.obtara.module.publish.LocalPublishModel;

import java.io.File;

import app.upload.task.TaskStatus;
import rx.Observable;

/**
 * Publishing a merged chorus card from a chat (ImPublishWorkActivity): the card's merge message is
 * the task's record. ImMixMergeTask makes the work file from the card's audio, ImMixUploadTask
 * uploads the files into the pre-work, and the publish request (getTextChanges) turns the pre-work
 * into a work. When the upload is done the card is marked as uploaded.
 */
public class ImMixUploadTaskBusiness extends TaskStatus<AutoMergeMessage> {
    private final String preWorkId;
    private final TopicMessage topicMessage;
    private final ChorusMergeProcessor processor = new ChorusMergeProcessor(ArmsUtils.getContext());
    private volatile boolean mergeFailed;
    private UploadInfoModel uploadInfoModel;
    private String workId;
    private String reportPageName;

    public ImMixUploadTaskBusiness(String preWorkId, AutoMergeMessage mergeMessage, TopicMessage topicMessage) {
        super(mergeMessage);
        this.preWorkId = preWorkId;
        this.topicMessage = topicMessage;
    }

    public AutoMergeMessage getMergeMessage() {
        return record;
    }

    /** What ImMixUploadTask asks the upload slots for: the pre-work. */
    public String getUploadParams() {
        return preWorkId;
    }

    public void setUploadInfoModel(UploadInfoModel uploadInfoModel) {
        this.uploadInfoModel = uploadInfoModel;
    }

    /** The merged audio: the card's own file, or the one downloaded from the card's address. */
    public File getAacFile() {
        String path = record.getAudioFilePath();
        return !TextUtils.isEmpty(path) && new File(path).exists() ? new File(path) : new File(AppFileUtils.getTargetTmpPath(record.getProjectId()));
    }

    public File getCoverFile() {
        return TextUtils.isEmpty(record.getCoverFilePath()) ? null : new File(record.getCoverFilePath());
    }

    /** A merged chorus has no separate dry voice. */
    public File getCafFile() {
        return null;
    }

    public File getWorkFile() {
        return new File(AppFileUtils.getTargetMp4Path(record.getProjectId()));
    }

    public long getTotalFileSize() {
        File cover = getCoverFile();
        return (cover == null ? 0 : cover.length()) + getAacFile().length() + getWorkFile().length();
    }

    /** The local file of an upload slot, or null for the kinds a merged chorus has none of. */
    public File getUploadFile(UploadInfoModel.Item item) {
        switch (item.getType()) {
            case "cover":
                return getCoverFile();
            case "aac":
                return getAacFile();
            case "caf":
                return getCafFile();
            case "work":
                return getWorkFile();
            default:
                return null;
        }
    }

    /**
     * Makes the work file from the merged audio (and the card's video, if it has one), fetching
     * the audio first when this phone does not hold it. Blocks until the merge ends.
     */
    void merge() {
        File audio = getAacFile();
        try {
            if (!audio.exists() || audio.length() == 0) {
                DownloadObservables.download(record.getSongUrl(), audio.getPath()).toBlocking().last();
            }
        } catch (RuntimeException e) {
            CLog.e("upload--Task", "合成音频下载失败：" + record.getSongUrl());
            mergeFailed = true;
            return;
        }
        processor.processChorusWork(audio.getPath(), record.getVideoFilePath(), record.getWorkName(), null, getWorkFile().getPath());
    }

    /** 0-100, or a negative value when the merge failed. */
    public int getMergeProgress() {
        return mergeFailed ? -1 : processor.getMergeProgress();
    }

    public void stop() {
        processor.stop();
    }

    void cancel() {
        processor.cancel();
    }

    /** The publish request: the pre-work becomes a work with the title given on the publish page. */
    @Override
    public Observable<String> getTextChanges() {
        int playMode = PlayModeMapper.toPlayMode(record.getPlaySingMode(), -1);
        return ServiceLocator.getInstance().getService(UploadAPI.class).confirmUpload(record.getSongID(), record.getWorkName(),
                record.getWorkTitle(), preWorkId, 0, playMode, 0, 0, "0", record.getPartnerWorkId(), "", "", "", 960, 720,
                false, true, false, false, false, true, "", null, null, null, 0, 0, 0, record.getOwnWorkId(), 0, 0);
    }

    @Override
    public AutoMergeMessage getRecord() {
        return record;
    }

    @Override
    public String getTitle() {
        return workId;
    }

    @Override
    public void setTitle(String workId) {
        this.workId = workId;
    }

    /** The merged files stay with the chat's card. */
    @Override
    public void dismiss() {
    }

    /** The card's message id, which the chat's card looks for among the upload tasks. */
    @Override
    public String getMessageId() {
        return record.getMessageId();
    }

    /** The page that started the upload (for reports); the message id stays the card's. */
    @Override
    public void setMessageId(String reportPageName) {
        this.reportPageName = reportPageName;
    }

    @Override
    public UploadInfoModel getExtra() {
        return uploadInfoModel;
    }

    /** The upload is done: the card is stored and shown as uploaded. */
    @Override
    public void setTask(UploadTask task) {
        super.setTask(task);
        AutoMergeMessage stored = AutoMergeMessage.fromJson(topicMessage.getContent());
        stored.setMixUploaded(true);
        topicMessage.setContent(stored.transToJson());
        ((MessageService) ARouter.getInstance().build("/im/service/IMService").navigation()).showTopicMessage(topicMessage);
        RxBus.getInstance().post(new LocalPublishModel.ValueHolder(record.getMessageId()));
    }
}
