/*
 * Holds the per-record upload state that an upload task and its mix and upload processors share:
 * an atomic state code, progress and state subjects, a mix-ended flag and the server's upload
 * info. Each state change is written into the Record and saved to the database before it is pushed
 * to subscribers. The record's play-sing mode picks the publish flag, upload type and video size
 * for the final confirm-upload request, which fails unless setUploadInfo has supplied upload info
 * first. finishDraft deletes the project directory and the database row of the draft.
 */
package com.obtara.module.play.upload.pipeline;

import android.util.Log;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.db.RecordOpenHelper;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.play.upload.model.UploadInfoModel;
import com.obtara.module.play.upload.task.upload.UploadException;
import com.obtara.module.play.upload.service.UploadApi;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class UploadContext {
    private UploadInfoModel uploadInfo;//上传实体bean
    /**
     * Starts at -1 until the first setState, so getState returns -1 for a context that has never
     * changed state.
     */
    private AtomicInteger state = new AtomicInteger(-1);//状态
    /**
     * SerializedSubject lets setState and onProgress be called from several threads, and
     * PublishSubject gives a subscriber only the values emitted after it subscribes.
     */
    protected Subject<Integer, Integer> stateSubject = new SerializedSubject<>(PublishSubject.create());
    protected Subject<Double, Double> progressSubject = new SerializedSubject<>(PublishSubject.create());//混音进度
    /**
     * Starts true, so waitMixEnd returns at once unless a caller has set it to false.
     */
    private AtomicBoolean mixEnded = new AtomicBoolean(true);
    private Record record;

    public UploadContext(Record record) {
        this.record = record;
    }

    /**
     * Returns an error Observable instead of throwing when the record or upload info is null, so
     * the failure reaches the subscriber's onError. The file key is the preWorkId taken from the
     * upload info.
     */
    private Observable<String> buildPublishObservable(Record record) {

        if (record != null && uploadInfo != null) {
            Log.i("upload--business","publish: 上传最后一步--确认上传 =====================================================");
            UploadApi uploadApi = ServiceLocator.getInstance().getService(UploadApi.class);
            // Concatenating with an empty string turns the song id into a String for the request.
            String songId = "" + record.getSong().getSongid();//歌曲ID
            String songName = record.getSong().getName(); //歌曲名称
            String title = record.getPlaySingDraft().getWorkTitle().toString();//作品标题
            String fileKey = uploadInfo.getPreWorkId();
            int isPublic = getPublishFlag(record.getPlaySingMode());
            int type = getUploadType(record.getPlaySingMode());
            // Duration is converted from milliseconds to seconds, e.g. 183500 ms becomes 183.5.
            float duration = record.getDuration() / 1000f;//作品时长
            String textCenter = "";
            String textBegin = "";
            String textEnd = "";
            String instru = record.getPlaySingDraft().getPlaySingConfig().getInstrumentId();
            // Slot 0 is sent as the width and slot 1 as the height.
            int[] widthAndHeight = getVideoSize(record.getPlaySingMode());

            return uploadApi.confirmUpload(songId, songName, title, fileKey, isPublic, type, 0,
                    duration, textCenter, textBegin, textEnd, "", instru,
                    widthAndHeight[0], widthAndHeight[1]);
        }

        return Observable.error(new UploadException("发布出错:record == null || uploadInfoModel == null"));
    }

    /**
     * Modes 101, 102 and 103 report type 0, the same as mode 0; any other unlisted mode, e.g. 5,
     * gives -1.
     */
    private int getUploadType(int playSingMode) {
        int type;
        switch (playSingMode) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 101:
            case 102:
            case 103:
                type = 0;
                break;
            default:
                type = -1;
        }
        return type;
    }

    /**
     * Only modes 0, 101 and 102 give 0; every other mode, unknown ones included, keeps the default
     * of 1.
     */
    private int getPublishFlag(int playSingMode) {
        int publishFlag = 1;
        switch (playSingMode) {
            case 0:
            case 101:
            case 102:
                publishFlag = 0;
                break;
        }
        return publishFlag;
    }

    /**
     * Modes 0, 101 and 102 give 960x720; modes 1, 2 and 103 give 720x900; any other mode returns
     * 0x0, because a new int array starts zeroed.
     */
    private int[] getVideoSize(int playSingMode) {
        int[] wh = new int[2];
        switch (playSingMode) {
            case 0:
            case 101:
            case 102:
                wh[0] = 960;
                wh[1] = 720;
                break;
            case 1:
            case 2:
            case 103:
                wh[0] = 720;
                wh[1] = 900;
                break;
            default:
                break;
        }
        return wh;
    }

    public File getDraftConfigFile() {
        String strCfg = record.getPlaySingDraft().getmPlaysingRecordStrConfigPath();
        return new File(strCfg);
    }

    /**
     * An unknown item type returns null, so callers must handle a missing file; a null type makes
     * the String switch throw NullPointerException.
     */
    public File getFileForItem(UploadInfoModel.Item item) {
        File result = null;
        switch (item.getType()) {
            case "cover":
                result = getCoverFile();
                break;
            case "work":
                result = getWorkFile();
                break;
            case "cfg":
                result = getDraftConfigFile();
                break;
            default:
                result = null;
        }
        return result;
    }
    public void onProgress(double item) {
        progressSubject.onNext(item);
    }

    /**
     * The atomic value is set before the emission, so a subscriber that calls getState while it
     * reacts already sees the new code.
     */
    public void setState(int state) {
        CLog.i("upload--business","--------------------------------------------set上传状态 = " + state);
        this.state.getAndSet(state);
        persistState(state);
        stateSubject.onNext(state);
    }

    public void setUploadInfo(UploadInfoModel uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    /**
     * A non-numeric id such as "abc" is logged and ignored, which leaves the record's previous
     * work id in place.
     */
    public void setWorkId(String workId) {
        try {
            record.setWorkid(Integer.parseInt(workId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setMixEnded(boolean isEnd) {
        CLog.d("upload--business","setMixProcessorEnd: isEnd="+isEnd);
        mixEnded.getAndSet(isEnd);
    }

    public File getCoverFile() {
        String cover = record.getPlaySingDraft().getCover();
        return new File(cover);
    }

    /**
     * Also called from setState, so each state change overwrites the stored record row.
     */
    public void persistState(int state) {
        record.setState(state);
        RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(record);
    }

    public File getWorkFile() {
        String mTargetFilePath =
                record.getPlaySingDraft().getTargetFilePath();
        return new File(mTargetFilePath);
    }

    public Observable<Double> getProgressObservable() {
        // onBackpressureBuffer holds progress values that a slow subscriber has not yet requested,
        // instead of failing with a backpressure error.
        return progressSubject.asObservable().onBackpressureBuffer();
    }

    public String getProjectId() {
        return record.getProjectId();
    }

    public Record getRecord() {
        return record;
    }

    public int getState() {
        return state.get();
    }

    public Observable<Integer> getStateObservable() {
        return stateSubject.asObservable().onBackpressureBuffer();
    }

    /**
     * File.length returns 0 for a file that does not exist, so a missing cover or config only
     * lowers the total.
     */
    public long getTotalFileSize() {
        return getDraftConfigFile().length() + getCoverFile().length()
                + getWorkFile().length();
    }

    public UploadInfoModel getUploadInfo() {
        return uploadInfo;
    }

    public String getSongName() {
        return record.getSong().getName();
    }

    public boolean isMixEnded() {
        return mixEnded.get();
    }

    /**
     * Entry point for UploadTask.publish; the request is built only when a subscriber subscribes
     * to it.
     */
    protected Observable<String> createPublishRequest() {
        return buildPublishObservable(record);
    }

    /**
     * Does nothing when there is no record or draft; otherwise it deletes the files on disk first
     * and the database row after.
     */
    public void finishDraft() {
        if (record == null || record.getPlaySingDraft() == null) {
            return;
        }
        String projectDir = StoragePaths.getProjectDir(record.getProjectId());
        AppFileUtil.deleteFileByPath(projectDir);//删除草稿对应的目录
        RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);//删除数据库中保存的草稿对象
    }
}
