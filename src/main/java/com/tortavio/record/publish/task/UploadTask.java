/*
 * Upload task for a finished karaoke recording. It resolves the draft's four local files, sums
 * their sizes, maps each server-described upload item to one of them and publishes the work's
 * metadata through the upload API. Play-sing mode codes decide the upload mode and the reported
 * video size. setUploadInfo and setPrivateFlag supply state that getUploadInfo, publish and the
 * completion report read later. When every item has finished, completion announces the work,
 * deletes the draft's project file and database row, and clears the shared image source.
 */
package com.tortavio.record.publish.task;

import android.util.Log;

import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.record.upload.common.UploadAPI;
import com.tortavio.record.upload.model.UploadInfoModel;
import com.tortavio.record.util.PublishStatisticUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.event.UploadCompleteEvent;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataSource;
import com.obtara.common.sdk.utils.FileUtils;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.ktv.TrimParams;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.upload.result.UploadResult;
import com.obtara.module.core.network.retrofit.RetrofitManager;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.upload.task.UploadException;

import core.upload.base.task.BaseUploadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.d;

public class UploadTask extends BaseUploadTask<KtvRecord> {
    private File audioFile;
    private File coverFile;
    private File workFile;
    private File oriVocalFile;
    private String projectId;
    private String pageName;
    /**
     * Stays 0 unless setPrivateFlag changes it; it is sent to publish and reported as isprivate.
     */
    private int privateFlag = 0;
    private UploadInfoModel uploadInfo;

    public UploadTask(KtvRecord ktvRecord, String projectId) {
        super(ktvRecord);
        new AtomicBoolean(false);
        this.projectId = projectId;
    }

    public void setUploadInfo(UploadInfoModel uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    @Override
    public d<String> publish() {
        KtvRecord record = this.record;

        // Without a record nothing is sent to the server; the exception is returned wrapped
        // instead of being thrown.
        if (record == null) {
            return d.a(new UploadException("发布出错:record == null"));
        }
        Log.i("upload--business", "publish: 发布作品 =====================================================");

        UploadAPI uploadAPI = RetrofitManager.getInstance().create(UploadAPI.class);

        TrimParams trimParams;
        // Computed once here and read below as width, then height.
        int[] videoSize = getVideoSize(record);
        // Derived arguments: ktvMode 1 sends 4, any other mode sends 3. Duration goes from
        // milliseconds to seconds, so 183500 becomes 183.5. The score gains 100 when a headset was
        // plugged in, so 87 becomes "187". The trim range is sent as parttype:start:end, or as
        // empty without trim params. The chorus match work id is sent only in mode 1.
        return uploadAPI.publishWork(
                record.getSong().getSongId() + "",
                record.getSong().getName(),
                record.getKtvDraft().getWorkTitle(),
                getProjectId(),
                getUploadMode(record),
                record.getKtvMode() == 1 ? 4 : 3,
                privateFlag,
                record.getDuration() / 1000f,
                record.getKtvDraft().getScore() + (record.getKtvDraft().isInsetHeadset() ? 100 : 0) + "",
                record.getKtvMode() == 1 ? "0" : "",
                "",
                "",
                videoSize[0],
                videoSize[1],
                record.getPlaySingMode() == 202,
                true,
                record.getKtvDraft().getDraftCreateSourceType() == 0,
                record.getExtra().isAllowCooperate(), "0",
                null,
                "",
                ObjectUtils.isNotNull(trimParams = record.getKtvDraft().getTrimParams()) ?
                        trimParams.getParttype() + ":" + trimParams.getTrimStartLineIndex() + ":" + trimParams.getTrimEndLineIndex() : "", //裁剪歌词区间
                record.getKtvDraft().getPitchLevel(),
                record.getKtvDraft().getVocalAGCGain(), //音量增益
                record.getKtvMode() == 1 ? record.getExtra().getChorusModel().getMatchWorkid() : "",
                record.getKtvDraft().isInsetHeadset() ? 1 : 0 //标记耳机插入状态的数值 0表示无耳机插入 1表示有
        );
    }

    /**
     * Modes 6, 201 and 202 map to 0, mode 104 maps to -1, and every other mode maps to 1.
     */
    private int getUploadMode(KtvRecord record) {
        switch (record.getPlaySingMode()) {
            case 6:
            case 201:
            case 202:
                return 0;
            case 104:
                return -1;
            default:
                return 1;
        }
    }

    /**
     * Modes 1, 2 and 203 report 720 by 900, and modes 6, 201 and 202 report 960 by 720. Any other
     * mode leaves both entries at 0.
     */
    private int[] getVideoSize(KtvRecord record) {
        int[] videoSizeArray = new int[2];
        switch (record.getPlaySingMode()) {
            case 1:
            case 2:
            case 203:
                videoSizeArray[0] = 720;
                videoSizeArray[1] = 900;
                break;
            case 6:
            case 201:
            case 202:
                videoSizeArray[0] = 960;
                videoSizeArray[1] = 720;
                break;
        }
        return videoSizeArray;
    }

    @Override
    public void clearDraft() {
        RecordBase recordBase = this.record;
        // Nothing to delete without a record and its draft.
        if (recordBase == null || ((KtvRecord) recordBase).getKtvDraft() == null) {
            return;
        }
        // Removes the project file from disk, then drops the record's database row.
        String lrcPath = PlaySingFileUtils.getProjectFilePath(record.getProjectId());
        FileUtils.deleteFile(lrcPath);
        RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
    }

    public File getAudioFile() {
        // Each file getter builds its File once from the draft's path and caches it, so this task
        // does not see a later change to that path.
        if (audioFile == null) {
            String path = record.getKtvDraft().getTargetAudioPath();
            audioFile = new File(path);
        }
        return audioFile;
    }

    public File getCoverFile() {
        if (coverFile == null) {
            String path = record.getKtvDraft().getCover();
            coverFile = new File(path);
        }
        return coverFile;
    }

    public File getWorkFile() {
        if (workFile == null) {
            String path = record.getKtvDraft().getTargetFilePath();
            workFile = new File(path);
        }
        return workFile;
    }

    public File getOriVocalFile() {
        if (oriVocalFile == null) {
            String path = record.getKtvDraft().getmOriVocalAacPath();
            oriVocalFile = new File(path);
        }
        return oriVocalFile;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRecordProjectId() {
        return record.getProjectId();
    }


    /**
     * File.length gives 0 for a file that does not exist, so a missing part adds nothing to the
     * total instead of failing.
     */
    public long getTotalFileSize() {
        return getCoverFile().length()
                + getAudioFile().length()
                + getOriVocalFile().length()
                + getWorkFile().length();
    }

    public String getSongName() {
        return record.getSong().getName();
    }

    /**
     * caf maps to the original vocal, work to the work file, cover to the cover and aac to the
     * audio; any other type gives null.
     */
    public File getFileForItem(UploadInfoModel.Item item) {
        switch (item.getType()) {
            case "caf":
                return getOriVocalFile();
            case "work":
                return getWorkFile();
            case "cover":
                return getCoverFile();
            case "aac":
                return getAudioFile();
        }
        return null;
    }

    @Override
    public UploadInfoModel getUploadInfo() {
        return uploadInfo;
    }

    @Override
    public KtvRecord getRecord() {
        return record;
    }

    public void setPrivateFlag(int privateFlag) {
        this.privateFlag = privateFlag;
    }

    @Override
    public void onUploadComplete(UploadResult response) {
        super.onUploadComplete(response);
        // Runs for each completed item, whether or not the whole upload is done.
        Map<String, Object> reportParams = PublishStatisticUtils.buildParams(record, projectId, record.getPublishSource());
        PublishStatisticUtils.appendTaskParams(reportParams, this);
        reportParams.put("isprivate", privateFlag);
        //上报上传完成
        ActionNodeReport.reportClick(pageName, "上传完成", reportParams);

        // The rest runs only after every item is uploaded. If the draft has a gif with a non-empty
        // id, a gif report is sent first. Then the completion event carrying the response data is
        // posted, the draft is deleted and the image source is cleared.
        if (isAllUploaded()) {
            if (!ObjectUtils.isNull(record.getKtvDraft().getGifModel()) && !ObjectUtils.isEmpty(record.getKtvDraft().getGifModel().getId())) {
                ActionNodeReport.reportClick("创作流程_发布页", "上传完成",
                        MapUtil.toMultiMap(MapUtil.KV.c("gifid", record.getKtvDraft().getGifModel().getId())));
            }


            FlowableEventBus.getInstance().post(new UploadCompleteEvent(String.valueOf(response.getData())));

            clearDraft();

            ImageDataSource.getInstance().clear();
        }
    }

    @Override
    public void setWorkId(String projectId) {
        try {
            // A non-numeric id is logged and leaves the record's work id unchanged.
            record.setWorkid(Integer.parseInt(projectId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getWorkId() {
        return String.valueOf(record.getWorkid());
    }

    @Override
    public void setPageName(String s) {
        this.pageName = s;
    }

    @Override
    public String getMessageId() {
        // No message id is tied to this task.
        return null;
    }
}
