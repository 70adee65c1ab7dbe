/*
 * Tracks the upload and publishing of one recorded play-sing work, wrapping a Record as an upload
 * task status. State, progress and a mix-ended flag are kept in fields; state and progress changes
 * are pushed through serialized subjects, and each state change is also written to the record
 * database. Lazy getters turn the draft's paths into Files, and getFileForItem picks one by upload
 * item type so each part can be sent. getTextChanges builds the publish request from song, mode,
 * score, video size and instrument data and returns the UploadAPI confirmUpload observable.
 * setTask sends a statistics report and, when isStarted() is true, posts the retry count and
 * deletes the draft and its project files.
 */
package com.obtara.module.play.mix.upload;

import android.text.TextUtils;
import android.util.Log;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.holder.StringHolder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.publish.bean.model.PlayModeMapper;
import com.obtara.common.service.publish.bean.model.PlayTypeChecks;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.mvp.ui.activity.PublishStatisticUtils;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.play.upload.common.UploadAPI;
import com.obtara.module.play.upload.model.UploadInfoModel;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.upload.task.UploadException;

import app.upload.task.TaskStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class PlayWorkUploader extends TaskStatus<Record> {

    /**
     * 进度
     */
    private double mixProgress;

    /**
     * 任务状态
     */
    private AtomicInteger uploadState = new AtomicInteger(-1);

    /**
     * 状态变化通知
     */
    protected Subject<Integer, Integer> stateSubject2 = new SerializedSubject<>(PublishSubject.create());

    /**
     * Serialized so onNext calls from different threads reach subscribers one at a time; as a
     * PublishSubject it is hot, so a subscriber sees only progress sent after it subscribes.
     */
    protected Subject<Double, Double> progressSubject2 = new SerializedSubject<>(PublishSubject.create());
    /**
     * Starts true, so isMixEnded reports true until setMixEnded(false) is called.
     */
    private AtomicBoolean mixEnd = new AtomicBoolean(true);
    /**
     * Publish source, passed both to the statistics parameters in setTask and to confirmUpload.
     */
    private String statisticSource;
    /**
     * Stored by setMessageId and used as the page name of the report sent in setTask.
     */
    private String reportPageName;
    /**
     * Set from outside and handed back by getExtra; this class does not read it.
     */
    private UploadInfoModel uploadInfo;
    public PlayWorkUploader(Record record, String statisticSource) {
        super(record);
        new AtomicBoolean(false);
        this.statisticSource = statisticSource;
    }

    public void setUploadInfo(UploadInfoModel uploadInfo) {
        this.uploadInfo = uploadInfo;
    }
    @Override
    public Observable<String> getTextChanges() {
        // Builds the request when called, so record fields are read at that moment and not at
        // subscription.
        return buildPublishRequest(this.record);
    }

    @Override
    public double getProgress() {
        return mixProgress;
    }

    @Override
    public Observable<Double> progressObservable() {
        // onBackpressureDrop discards progress values a slow subscriber has not requested instead
        // of raising an error.
        return progressSubject2.asObservable().onBackpressureDrop();
    }

    @Override
    public int getState() {
        return uploadState.get();
    }

    @Override
    public Observable<Integer> stateObservable() {
        // Same backpressure handling as progress: unrequested state values are dropped.
        return stateSubject2.asObservable().onBackpressureDrop();
    }

    @Override
    public boolean isMixEnded() {
        return mixEnd.get();
    }


    /**
     * Each File is created on first getter call and cached; later changes to the draft paths do
     * not reach an already cached File.
     */
    private File audioFile;
    private File accompFile;
    private File voiceFile;
    private File configFile;
    private File coverFile;
    private File workFile;
    private File oriVocalFile;

    public File getAudioFile() {
        if (audioFile == null) {
            String targetAudioPath = record.getPlaySingDraft().getTargetAudioPath();
            audioFile = new File(targetAudioPath);
        }
        return audioFile;
    }

    /**
     * When the draft has no accompaniment path, a path derived from the project id is used, saved
     * into the draft and persisted, so later loads of the record reuse it.
     */
    public File getAccompFile() {
        if (accompFile == null) {
            String allAccomAacPath = record.getPlaySingDraft().getAllAccomAacPath();
            if (StringUtils.isBlank(allAccomAacPath)) {
                allAccomAacPath = RecordStorage.getInstance().getAllAccompanyVocalPath(record.getProjectId());
                record.getPlaySingDraft().setAllAccomAacPath(allAccomAacPath);
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(record);
            }
            accompFile = new File(allAccomAacPath);
        }
        return accompFile;
    }

    /**
     * Same fallback as the accompaniment file, using the voice path from RecordStorage.
     */
    public File getVoiceFile() {
        if (voiceFile == null) {
            String allVoiceAacPath = record.getPlaySingDraft().getAllVoiceAacPath();
            if (StringUtils.isBlank(allVoiceAacPath)) {
                allVoiceAacPath = RecordStorage.getInstance().getAllVoiceVocalPath(record.getProjectId());
                record.getPlaySingDraft().setAllVoiceAacPath(allVoiceAacPath);
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(record);
            }
            voiceFile = new File(allVoiceAacPath);
        }
        return voiceFile;
    }

    public File getConfigFile() {
        if (configFile == null) {
            String configPath = record.getPlaySingDraft().getmPlaysingRecordStrConfigPath();
            configFile = new File(configPath);
        }
        return configFile;
    }

    public File getCoverFile() {
        if (coverFile == null) {
            String cover = record.getPlaySingDraft().getCover();
            coverFile = new File(cover);
        }
        return coverFile;
    }

    public File getWorkFile() {
        if (workFile == null) {
            String targetFilePath = record.getPlaySingDraft().getTargetFilePath();
            workFile = new File(targetFilePath);
        }
        return workFile;
    }

    public File getOriVocalFile() {
        if (oriVocalFile == null) {
            String oriVocalPath = record.getPlaySingDraft().getmOriVocalAacPath();
            oriVocalFile = new File(oriVocalPath);
        }
        return oriVocalFile;
    }

    public String getStatisticSource() {
        return statisticSource;
    }

    @Override
    public String getTitle() {
        // The numeric work id is exposed as the title; setTitle parses it back.
        return String.valueOf(this.record.getWorkid());
    }

    public String getProjectId() {
        return this.record.getProjectId();
    }

    /**
     * Sums all seven parts; File.length() returns 0 for a missing file, so absent parts add
     * nothing to the total.
     */
    public long getTotalFileSize() {
        return getConfigFile().length()
                + getCoverFile().length() + getAudioFile().length()
                + getOriVocalFile().length() + getAccompFile().length()
                + getVoiceFile().length() + getWorkFile().length();
    }

    @Override
    public String getMessageId() {
        // No message id is kept here; setMessageId stores the report page name instead.
        return null;
    }

    /**
     * A value that is not an integer is only logged, and the record keeps its previous work id.
     */
    @Override
    public void setTitle(String workId) {
        try {
            record.setWorkid(Integer.parseInt(workId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public String getSongName() {
        return record.getSong().getName();
    }


    /**
     * The atomic is updated and the record saved before subscribers are notified, so a subscriber
     * that reads getState or the database sees the new value.
     */
    @Override
    public void setState(int state) {
        CLog.i("upload--business",  "--------------------------------------------set上传状态 = " + state);
        uploadState.getAndSet(state);
        saveState(state);
        stateSubject2.onNext(state);
    }

    @Override
    public UploadInfoModel getExtra() {
        return uploadInfo;
    }

    @Override
    public Record getRecord() {
        return record;
    }

    /**
     * Writes the state into the record and updates its database row; setState calls this on every
     * change.
     */
    @Override
    public void saveState(int state) {
        record.setState(state);
        RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(record);
    }

    @Override
    public void setProgress(double progress) {
        this.mixProgress = progress;
        progressSubject2.onNext(progress);
    }

    /**
     * Only the flag changes; no event is emitted, so callers must poll isMixEnded.
     */
    @Override
    public void setMixEnded(boolean isEnd) {
        CLog.d("upload--business", "setMixProcessorEnd: isEnd=" + isEnd);
        mixEnd.getAndSet(isEnd);
    }

    /**
     * 0 unless setIsPrivate is called; sent to confirmUpload and added to the setTask report.
     */
    private int isPrivate = 0;

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Maps an upload item type string to its cached file, e.g. "musicAac" gives the accompaniment
     * file; any type not listed returns null.
     */
    public File getFileForItem(UploadInfoModel.Item item) {
        switch (item.getType()) {
            case "cfg":
                return getConfigFile();
            case "cover":
                return getCoverFile();
            case "aac":
                return getAudioFile();
            case "caf":
                return getOriVocalFile();
            case "musicAac":
                return getAccompFile();
            case "voiceAac":
                return getVoiceFile();
            case "work":
                return getWorkFile();
        }
        return null;
    }

    @Override
    public void setMessageId(String reportPageName) {
        this.reportPageName = reportPageName;
    }

    /**
     * Removes the whole project directory before the draft row; nothing happens when the record or
     * its draft is null.
     */
    @Override
    public void dismiss() {
        if (record != null && record.getPlaySingDraft() != null) {
            AppFileUtil.deleteFile(AppFileUtils.getProjectDir(record.getProjectId()));
            // 删除草稿
            RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
        }
    }

    /**
     * The completion report is sent on every call; the retry-count post, draft deletion and image
     * picker reset run only when isStarted() is true.
     */
    @Override
    public void setTask(UploadTask task) {
        super.setTask(task);
        Map<String, Object> map = PublishStatisticUtils.buildPublishParams(record, statisticSource, record.getPublishSource());
        PublishStatisticUtils.addWorkTitle(map, this);
        map.put("isprivate", isPrivate);
        ActionNodeReport.reportClick(reportPageName, "上传完成", map);
        if (isStarted()) {
            RxBus.getInstance().post(new StringHolder(String.valueOf(task.getRetryCount())));
            dismiss();
            ImageDataModel.getInstance().clear();
        }
    }

    /**
     * Collects all publish fields from the record and passes them in one confirmUpload call; a
     * null record yields an error observable instead of throwing.
     */
    private Observable<String> buildPublishRequest(Record record) {

        if (record == null) {
            return Observable.error(new UploadException("发布出错:record == null"));
        }
        Log.i("upload--business", "publish: 发布作品 =====================================================");
        UploadAPI restApi = ServiceLocator.getInstance().getService(UploadAPI.class);
        String id = "" + record.getSong().getSongid();
        String name = record.getSong().getName();
        String title = record.getPlaySingDraft().getWorkTitle();
        String source = getStatisticSource();
        int workType = resolveWorkType(record);
        // Stays -1 if any link in the chain to the origin work fails, and PlayModeMapper then
        // receives -1.
        int playType = -1;
        try {
            playType = record.getExtra().getOriginWorkInfo().getPlayType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int playMode;
        // Singing for someone is sent as play mode 5 whatever the recorded mode is.
        if (record.getExtra().isPlaySingForTA()) {
            playMode = 5;
        } else {
            playMode = PlayModeMapper.toPlayMode(record.getPlaySingMode(), playType);
        }
        float duration = record.getDuration() / 1000;
        // 戴耳机时分数加 100
        String score;
        // Partner modes send playScore plus the headset bonus, e.g. 85 with a headset gives "185"
        // and without gives "85"; other modes send only the bonus.
        if (PlayTypeChecks.isPartnerType(record.getPlaySingMode())) {
            score = String.valueOf(record.getPlaySingDraft().getPlayScore() + (record.getPlaySingDraft().isInsetHeadset() ? 100 : 0));
        } else {
            score = record.getPlaySingDraft().isInsetHeadset() ? "100" : "0";
        }
        // The origin work id goes into exactly one of the two ids: spouse when singing for
        // someone, parent otherwise; the other stays "0", and a missing origin leaves both "0".
        String parentWorkId = "0";
        String spouseWorkId = "0";
        WorkBase originWorkInfo = record.getExtra().getOriginWorkInfo();
        if (record.getExtra().isPlaySingForTA()) {
            spouseWorkId = originWorkInfo == null ? "0" : originWorkInfo.getWorkid();
        } else {
            parentWorkId = originWorkInfo == null ? "0" : originWorkInfo.getWorkid();
        }
        String padType = "";
        String uploadSheek = "";
        boolean allowWeChatShare = true;
        boolean allowMoment = PlayTypeChecks.isKtvType(record.getPlaySingMode());
        boolean softmicMixWxcopyright = record.getPlaySingDraft().getDraftCreateSourceType() == PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL;
        boolean mixWxcopyright = record.getPlaySingDraft().getDraftCreateSourceType() == PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL;
        boolean softmicWxcopyright = record.getPlaySingDraft().getDraftCreateSourceType() == PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL;
        boolean showPubliclyBool = record.getExtra().isAllowCooperate();
        // Despite its name this holds the colon-joined instrument ids from buildInstrumentIds.
        String allowcollection = buildInstrumentIds(record);
        String labelCodes = "0";
        String worktags = "";
        String instrumentId = record.getPlaySingDraft().getPlaySingConfig().getInstrumentId();
        // Index 0 is width and index 1 is height.
        int[] videoSize = resolveVideoSize(record);
        int videoWidth = videoSize[0];
        int videoHeight = videoSize[1];
        int soundScore = record.getPlaySingDraft().getSoundScore();
        int playScore = record.getPlaySingDraft().getPlayScore();
        int recordScore = record.getPlaySingDraft().getRecordScore();
        int originPitchAdjust = record.getPlaySingDraft().getPlaySingConfig().getPitchLevel();
        int toneTransferOffset = record.getPlaySingDraft().getStandardOffset();
        return restApi.confirmUpload(id, name, title, source, workType, playMode, this.isPrivate, duration,
            score, parentWorkId, padType, worktags, instrumentId, videoWidth, videoHeight, allowMoment, allowWeChatShare,
            softmicMixWxcopyright, mixWxcopyright, softmicWxcopyright, showPubliclyBool, allowcollection, labelCodes, null, uploadSheek
            , soundScore, playScore, recordScore, spouseWorkId, originPitchAdjust, toneTransferOffset);
    }

    /**
     * Listed modes get fixed sizes, 960x720 or 720x900, and unknown modes fall back to 960x720;
     * mode 104 copies the origin work's video size, and if that lookup throws the array keeps 0 in
     * the unset values.
     */
    private int[] resolveVideoSize(Record record) {
        int[] videoSize = new int[2];

        int playSingMode = record.getPlaySingMode();
        switch (playSingMode) {
            case 0:
            case 6:
            case 101:
            case 102:
            case 201:
            case 202:
                videoSize[0] = 960;
                videoSize[1] = 720;
                break;
            case 1:
            case 2:
            case 203:
                videoSize[0] = 720;
                videoSize[1] = 900;
                break;
            case 103:
                videoSize[0] = 720;
                videoSize[1] = 900;
                break;
            case 104:
                try {
                    videoSize[0] = record.getExtra().getOriginWorkInfo().getMeta().getVideoWidth();
                    videoSize[1] = record.getExtra().getOriginWorkInfo().getMeta().getVideoHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                videoSize[0] = 960;
                videoSize[1] = 720;
                break;
        }
        return videoSize;
    }


    /**
     * Listed landscape modes give 0, mode 104 takes the origin work's type, and every other mode
     * gives 1; if the mode-104 lookup throws, the initial 1 is returned.
     */
    private int resolveWorkType(Record record) {

        int workType = 1;
        int playMode = record.getPlaySingMode();
        switch (playMode) {
            case 0:
            case 6:
            case 101:
            case 102:
            case 201:
            case 202:
                workType = 0;
                break;
            case 104:
                try {
                    workType = record.getExtra().getOriginWorkInfo().getType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default: {
                workType = 1;
                break;
            }
        }
        return workType;
    }

    /**
     * Gathers drum and piano tracks first, then adds the chorus tracks that remain after trimming,
     * so drum and piano ids come first in the result.
     */
    private String buildInstrumentIds(Record record) {
        List drumTrackList2 = new ArrayList<>();
        if (this.record.getPlaySingDraft().getPlaysingDrumTrackList() != null) {
            drumTrackList2.addAll(this.record.getPlaySingDraft().getPlaysingDrumTrackList());
        }
        if (this.record.getPlaySingDraft().getPlaysingPianoTrackList() != null) {
            drumTrackList2.addAll(this.record.getPlaySingDraft().getPlaysingPianoTrackList());
        }
        List chorusTrackList2 = new ArrayList<>();
        chorusTrackList2.addAll(this.record.getPlaySingDraft().getmPlaysingChorusTrackList());
        if (!ValidationUtils.isEmptyCollection(chorusTrackList2) && chorusTrackList2.size() > 0) {

            // 非 104 模式先去掉首个轨道；剩下的首个轨道若是原伴奏文件也去掉
            PlaySingChorusTrack fisrtFileTrack = null;
            if (this.record.getPlaySingMode() != 104) {
                chorusTrackList2.remove(0);
            }
            if (chorusTrackList2.size() > 0) {
                fisrtFileTrack = (PlaySingChorusTrack) chorusTrackList2.get(0);
            }
            // Example: mode 103 with chorus tracks [A, B, C], where B's wav path equals the
            // original accompaniment wav: A is removed first, then B, leaving only C to be added.
            if (fisrtFileTrack != null && record.getPlaySingDraft().getmOriAccomWavPath().equals(fisrtFileTrack.getWavPath())) {
                chorusTrackList2.remove(0);
            }
            drumTrackList2.addAll(chorusTrackList2);
        }
        // Empty instrument ids are skipped; a colon follows each id except the one at the last
        // list index, e.g. ids "7" and "9" give "7:9".
        StringBuffer mSBCollectInstrumentIdStr = new StringBuffer();
        for (int i = 0; i < drumTrackList2.size(); i++) {
            String instrumentId = ((PlaySingChorusTrack) drumTrackList2.get(i)).getInstrumentId();
            if (!TextUtils.isEmpty(instrumentId)) {
                mSBCollectInstrumentIdStr.append(instrumentId);
                if (i < drumTrackList2.size() - 1) {
                    mSBCollectInstrumentIdStr.append(":");
                }
            }
        }
        return mSBCollectInstrumentIdStr.toString();
    }
}
