/*
 * Wraps one recorded sing work as an upload task. It builds the publish request from the record
 * and its draft, maps each upload item type to a local file, and tracks state and progress. State
 * and progress are stored in fields and also emitted on thread-serialized subjects. Every state
 * change is written back to the record database. When a transfer task is attached it reports
 * statistics, and while the task is running it posts a completion event and deletes the project
 * directory and draft record.
 */
package com.obtara.module.play.mixtask;

import android.text.TextUtils;
import android.util.Log;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.event.UploadCompleteEvent;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.publish.bean.model.PlayModes;
import com.obtara.common.service.publish.bean.model.PlayTypes;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.transfer.TransferTask;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.mvp.ui.activity.PublishStatisticUtils;
import com.obtara.module.play.mvp.playsing.record.store.RecordStore;
import com.obtara.module.play.upload.common.UploadAPI;
import com.obtara.module.play.upload.model.UploadInfoModel;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.upload.task.UploadException;

import app.upload.task.UploadTaskState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Description : 作品的处理器
 */

public class PlayWorkUploader extends UploadTaskState<Record> {
    private static final String TAG = "upload" + "--business";

    /**
     * Item type strings compared against UploadInfoModel.Item.getType() in getFileForItem; each
     * maps to exactly one file getter, and any other string yields null.
     */
    private static final String TYPE_COVER = "cover";
    private static final String TYPE_CFG = "cfg";
    private static final String TYPE_AAC = "aac";
    private static final String TYPE_MUSIC_AAC = "musicAac";
    private static final String TYPE_VOICE_AAC = "voiceAac";
    private static final String TYPE_CAF = "caf";
    private static final String TYPE_WORK = "work";

    /**
     * Page id used as the first argument of the statistics report in setTask; it is only set
     * through setMessage and stays null until then.
     */
    private String pageId;

    /**
     * 上传来源
     */
    private String uploadSource;
    /**
     * 是否私密
     */
    private int isPrivate = 0;

    /**
     * File handles are built lazily from the draft's paths on the first getter call and then
     * cached, so later path changes in the draft are not picked up.
     */
    private File recordConfigFile;
    private File coverFile;
    private File targetAudioFile;
    private File oriVocalAacFile;
    private File allAccomAacFile;
    private File allVoiceAacFile;
    private File targetFile;

    private UploadInfoModel uploadInfo;
    /**
     * Last value passed to setProgress, returned by getProgress.
     */
    private double progress2;


    /**
     * Holds -1 until updateState is first called, so getState reports -1 for a task that has never
     * been updated.
     */
    private AtomicInteger stateValue = new AtomicInteger(-1);
    /**
     * Starts true and changes only through setMixProcessorEnd.
     */
    private AtomicBoolean mixEnd = new AtomicBoolean(true);

    /**
     * Wrapped in SerializedSubject so onNext calls from different threads are delivered one at a
     * time; the getters expose them as plain observables.
     */
    protected Subject<Integer, Integer> stateSubject2 = new SerializedSubject<>(PublishSubject.j());
    protected Subject<Double, Double> progressSubject2 = new SerializedSubject<>(PublishSubject.j());

    public PlayWorkUploader(Record PlayRecord, String uploadSource) {
        super(PlayRecord);
        new AtomicBoolean(false);
        this.uploadSource = uploadSource;
    }

    /**
     * 发布作品
     *
     * @return 封装完成的元素
     */
    @Override
    public rx.Observable<String> observeText() {

        // Publishes the inherited playRecord; the request is built when this method is called, not
        // when the observable is subscribed.
        return requestPublish(playRecord);
    }

    public void setUploadInfo(UploadInfoModel uploadInfo) {
        this.uploadInfo = uploadInfo;
    }


    public UploadInfoModel getUploadInfo() {
        return this.uploadInfo;
    }

    public Record getRecord3() {
        return playRecord;
    }

    @Override
    public Object getExtra() {
        // The upload info model doubles as the task's extra payload.
        return uploadInfo;
    }

    /**
     * 发布作品
     *
     * @return 封装完成的元素
     */
    private rx.Observable<String> requestPublish(Record PlayRecord) {
        // A missing record yields an error observable instead of throwing, so callers get the
        // failure through onError.
        if (PlayRecord == null) {
            return rx.Observable.error(new UploadException("发布出错:record == null"));
        }
        Log.i(TAG, "publish: 发布作品 =====================================================");
        UploadAPI uploadAPI = ServiceLocator.getInstance().getService(UploadAPI.class);
        //歌曲id
        String songid = PlayRecord.getSong().getSongid() + "";
        //歌曲名
        String songName = PlayRecord.getSong().getName();
        String worktitle = PlayRecord.getPlaySingDraft().getWorkTitle();
        String uploadSource = getUploadSource();
        int workTypeId = resolvePublishType(PlayRecord);

        // Stays -1 when the chain to the origin work's play type throws, for example when there is
        // no origin work.
        int playtype = -1;
        try {
            playtype = PlayRecord.getExtra().getOriginWorkInfo().getPlayType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Singing for someone takes precedence and gives 5, then auto play gives 7; only otherwise
        // is the mode derived from the recording mode and play type.
        int playMode = PlayRecord.getExtra().isPlaySingForTA() ?
                5 :
                PlayRecord.getPlaySingDraft().isAutoPlay() ? 7 :
                        PlayModes.toPlayMode(PlayRecord.getPlaySingMode(), playtype);
        //duration 时长
        float duration = (float) PlayRecord.getDuration() / 1000;
        // For collab or auto-play records the score is the play score plus 100 when a headset was
        // inserted, e.g. play score 85 with headset gives "185"; every other mode sends only "100"
        // or "0" depending on the headset.
        String score = PlayTypes.isCollab(PlayRecord.getPlaySingMode()) ?
                String.valueOf(PlayRecord.getPlaySingDraft().getPlayScore() +
                        (PlayRecord.getPlaySingDraft().isInsetHeadset() ? 100 : 0)) :
                (PlayRecord.getPlaySingDraft().isAutoPlay() ? String
                        .valueOf(
                                PlayRecord.getPlaySingDraft().getPlayScore()
                                        + (PlayRecord.getPlaySingDraft().isInsetHeadset() ? 100 : 0)) :
                        (PlayRecord.getPlaySingDraft().isInsetHeadset() ? "100" : "0"));
        // The origin work id goes into exactly one slot: copyWorkId when singing for someone,
        // originWorkId otherwise; the other slot and any missing origin give "0".
        WorkBase originWorkInfo = PlayRecord.getExtra().getOriginWorkInfo();
        String originWorkId = "0";
        String copyWorkId = "0";
        if (PlayRecord.getExtra().isPlaySingForTA()) {
            originWorkId = "0";
            copyWorkId = originWorkInfo == null ? "0" : originWorkInfo.getWorkid();
        } else {
            originWorkId = originWorkInfo == null ? "0" : originWorkInfo.getWorkid();
            copyWorkId = "0";
        }

        //todo 这些参数在 record 里面没有存储，先用这些值
        boolean isKtvDuet =  PlayTypes.isKtvDuet(PlayRecord.getPlaySingMode());
        boolean isCloudAccompaniment = true;
        // The three flags below use the same test and are all true exactly when the draft's create
        // source type is 0.
        boolean isIconSing = PlayRecord.getPlaySingDraft().getDraftCreateSourceType() ==
                0 ? true : false;
        boolean isFriend = PlayRecord.getPlaySingDraft().getDraftCreateSourceType() ==
                0 ? true : false;
        boolean isExclusive = PlayRecord.getPlaySingDraft().getDraftCreateSourceType() ==
                0 ? true : false;
        boolean isOkForJoint = PlayRecord.getExtra().isAllowCooperate();
        String instrumentIds = buildInstrumentIds(PlayRecord);
        // Effects are always sent as "0".
        String effects = "0";   // 音效id，“:”分隔，代表伴奏的音效
        String songVersion = playRecord.getPlaySingDraft().getPlaySingConfig().getInstrumentId();
        // Width and height come from the recording mode; see getVideoSize.
        int[] videoSize = getVideoSize(PlayRecord);
        int videoWidth = videoSize[0];
        int videoHeight = videoSize[1];
        String manuscript = "";
        // The draft's sound, play and record scores, pitch level and standard offset are forwarded
        // under the request's parameter names below.
        int singing = playRecord.getPlaySingDraft().getSoundScore();
        int pitch = playRecord.getPlaySingDraft().getPlayScore();
        int unionInterval = playRecord.getPlaySingDraft().getRecordScore();
        int reterdPlayId = playRecord.getPlaySingDraft().getPlaySingConfig().getPitchLevel();
        int noAccompanyTune = playRecord.getPlaySingDraft().getStandardOffset();

        // Arguments are positional and must stay in the order confirmUpload declares; the two
        // empty strings and the null are sent as fixed values.
        return uploadAPI.confirmUpload(
                songid, songName,
                worktitle, uploadSource, workTypeId,
                playMode, isPrivate,
                duration, score,
                originWorkId, "", "",
                songVersion, videoWidth, videoHeight,
                isKtvDuet, isCloudAccompaniment,
                isIconSing, isFriend, isExclusive,
                isOkForJoint, instrumentIds, effects,
                null, manuscript,
                singing, pitch,
                unionInterval, copyWorkId, reterdPlayId, noAccompanyTune
        );
    }

    @Override
    public int getState() {
        return stateValue.get();
    }

    @Override
    public rx.Observable<Integer> getStateObservable() {
        // onBackpressureDrop means a slow subscriber skips intermediate states rather than
        // buffering them.
        return stateSubject2.asObservable().onBackpressureDrop();
    }

    @Override
    public rx.Observable<Double> getProgressObservable() {
        return progressSubject2.asObservable().onBackpressureDrop();
    }


    @Override
    public double getProgress() {
        return progress2;
    }

    @Override
    public RecordBase getRecord() {
        return getRecord3();
    }

    @Override
    public void updateState(int state) {
        CLog.i(TAG, "--------------------------------------------set上传状态 = " + state);
        // The state is stored and persisted before it is emitted, so a subscriber reacting to the
        // event finds the new state already in the database.
        stateValue.getAndSet(state);
        persistState(state);

        stateSubject2.onNext(state);
    }

    @Override
    public boolean isMixProcessorEnd() {
        return mixEnd.get();
    }

    public File getTargetAudioFile() {
        if (targetAudioFile == null) {
            String fileName = playRecord.getPlaySingDraft().getTargetAudioPath();
            targetAudioFile = new File(fileName);
        }
        return targetAudioFile;
    }

    public File getAllAccomAacFile() {
        // When the draft has no accompaniment path, one is resolved from RecordStore by project
        // id, written into the draft and saved, so later loads reuse the stored path.
        if (allAccomAacFile == null) {
            String oriAccomAac = playRecord.getPlaySingDraft().getAllAccomAacPath();
            if (StringUtils2.isBlank(oriAccomAac)) {
                oriAccomAac =
                        RecordStore.getInstance().getAllAccompanyVocalPath(playRecord.getProjectId());
                playRecord.getPlaySingDraft().setAllAccomAacPath(oriAccomAac);
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(playRecord);
            }
            allAccomAacFile = new File(oriAccomAac);
        }
        return allAccomAacFile;
    }

    public File getAllVoiceAacFile() {
        // Same fallback as getAllAccomAacFile, using the voice path from RecordStore.
        if (allVoiceAacFile == null) {
            String oriAccomAac = playRecord.getPlaySingDraft().getAllVoiceAacPath();
            if (StringUtils2.isBlank(oriAccomAac)) {
                oriAccomAac =
                        RecordStore.getInstance().getAllVoiceVocalPath(playRecord.getProjectId());
                playRecord.getPlaySingDraft().setAllVoiceAacPath(oriAccomAac);
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(playRecord);
            }
            allVoiceAacFile = new File(oriAccomAac);
        }
        return allVoiceAacFile;
    }

    public File getRecordConfigFile() {
        if (recordConfigFile == null) {
            String fileName = playRecord.getPlaySingDraft().getmPlaysingRecordStrConfigPath();
            recordConfigFile = new File(fileName);
        }
        return recordConfigFile;
    }

    public File getCoverFile() {
        if (coverFile == null) {
            String fileName = playRecord.getPlaySingDraft().getCover();
            coverFile = new File(fileName);
        }
        return coverFile;
    }

    public File getTargetFile() {
        if (targetFile == null) {
            String fileName = playRecord.getPlaySingDraft().getTargetFilePath();
            targetFile = new File(fileName);
        }
        return targetFile;
    }

    public File getOriVocalAacFile() {
        if (oriVocalAacFile == null) {
            String fileName = playRecord.getPlaySingDraft().getmOriVocalAacPath();
            oriVocalAacFile = new File(fileName);
        }
        return oriVocalAacFile;
    }

    public String getUploadSource() {
        return uploadSource;
    }

    public String getProjectId() {
        return playRecord.getProjectId();
    }

    /**
     * Sums the seven part files; File.length returns 0 for a missing file, so absent parts count
     * as zero. Calling it triggers the lazy getters, which may write resolved paths to the
     * database.
     */
    public long getTotalSize() {
        return getRecordConfigFile().length() + getCoverFile().length()
                + getTargetAudioFile().length() + getOriVocalAacFile().length()
                + getAllAccomAacFile().length() +
                getAllVoiceAacFile().length() + getTargetFile().length();
    }

    public String getSongName() {
        return playRecord.getSong().getName();
    }

    /**
     * Modes 0, 6, 101, 102, 201, 202 and any unlisted mode give 960x720; modes 1, 2, 103, 203 give
     * 720x900; mode 104 copies the origin work's video size and stays 0x0 if that lookup throws.
     */
    private int[] getVideoSize(Record record) {
        int[] size = new int[]{0, 0};
        switch (record.getPlaySingMode()) {

            case 0:
            case 6:
            case 101:
            case 102:
            case 201:
            case 202:
                size[0] = 960;
                size[1] = 720;
                break;
            case 1:
            case 2:
            case 103:
            case 203:
                size[0] = 720;
                size[1] = 900;
                break;
            case 104: {
                try {
                    size[0] = (record.getExtra().getOriginWorkInfo().getMeta().getVideoWidth());
                    size[1] = (record.getExtra().getOriginWorkInfo().getMeta().getVideoHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                size[0] = 960;
                size[1] = 720;
                break;
            }
        }

        return size;
    }

    /**
     * 根据录制模式得到发布的作品类型
     *
     * @param playRecord
     */
    private int resolvePublishType(Record playRecord) {

        // Modes 0, 6, 101, 102, 201 and 202 publish as type 0; mode 104 takes the origin work's
        // type, falling back to 1 if the lookup throws; all other modes stay 1.
        int workTypeId = 1;
        switch (playRecord.getPlaySingMode()) {
            case 0:
            case 6:

            case 101:
            case 102:

            case 201:
            case 202:
                workTypeId = 0;
                break;
            case 104:
                workTypeId = 1;
                try {
                    workTypeId = playRecord.getExtra().getOriginWorkInfo().getType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        return workTypeId;
    }

    /**
     * 设置统计上报用的页面 id
     *
     * @param message
     */
    @Override
    public void setMessage(String message) {
        this.pageId = message;
    }

    @Override
    public String getMessageId() {
        // No message id is kept; setMessage stores the page id instead.
        return null;
    }

    @Override
    public void setProgress(double progress) {
        // Stores the value before emitting it, so getProgress already matches what subscribers
        // receive.
        progress2 = progress;

        progressSubject2.onNext(progress);
    }

    @Override
    public void persistState(int state) {
        // Every call writes the whole record through RecordOpenHelper, not just the state column.
        playRecord.setState(state);
        RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(playRecord);
    }

    @Override
    public void setMixProcessorEnd(boolean isEnd) {
        CLog.d(TAG, "setMixProcessorEnd: isEnd=" + isEnd);
        mixEnd.getAndSet(isEnd);
    }


    /**
     * Read both by requestPublish and by the statistics in setTask, so it must be set before
     * either runs to be reflected.
     */
    public void setPrivate(int result) {
        this.isPrivate = result;
    }


    /**
     * Returns null for an unrecognised type, which callers must handle.
     */
    public File getFileForItem(UploadInfoModel.Item item) {
        switch (item.getType()) {
            case TYPE_CFG:
                return getRecordConfigFile();
            case TYPE_COVER:
                return getCoverFile();
            case TYPE_AAC:
                return getTargetAudioFile();
            case TYPE_CAF:
                return getOriVocalAacFile();
            case TYPE_MUSIC_AAC:
                return getAllAccomAacFile();
            case TYPE_VOICE_AAC:
                return getAllVoiceAacFile();
            case TYPE_WORK:
                return getTargetFile();
        }
        return null;
    }

    @Override
    public void setTask(TransferTask task) {
        // The statistics report runs whether or not the task is running; only the event, cleanup
        // and image reset depend on isRunning.
        super.setTask(task);
        Map<String, Object> values = PublishStatisticUtils
                .buildStatisticParams(playRecord, uploadSource, playRecord.getPublishSource());
        PublishStatisticUtils.addWorkTitle(values, this);
        values.put("isprivate", isPrivate);
        ActionNodeReport.reportClick(pageId, "上传完成", values);
        if (isRunning()) {
            FlowableEventBus.getInstance()
                    .post(new UploadCompleteEvent(String.valueOf(task.getRetryCount())));
            // send removes the project directory and draft record, so no part file can be read
            // after this point.
            send();
            ImageDataModel.getInstance().reset();
        }
    }


    /**
     * 收集鼓、和弦和合唱音轨的音色 id
     *
     * @return 以 ":" 分隔的音色 id
     */
    private String buildInstrumentIds(Record record) {

        // Drum, piano and chorus tracks are pooled into a raw list and later cast to
        // PlaySingChorusTrack, so every element must be of that type.
        List instrList = new ArrayList<>();
        if (playRecord.getPlaySingDraft().getPlaysingDrumTrackList() != null) {
            instrList.addAll(playRecord.getPlaySingDraft().getPlaysingDrumTrackList());
        }
        if (playRecord.getPlaySingDraft().getPlaysingPianoTrackList() != null) {
            instrList.addAll(playRecord.getPlaySingDraft().getPlaysingPianoTrackList());
        }
        List<PlaySingChorusTrack> chorusTrackList = new ArrayList<>();
        chorusTrackList.addAll(playRecord.getPlaySingDraft().getmPlaysingChorusTrackList());

        // 第一个且返回的wav名字为mOriAccomWavPath 的 PlaySingChorusTrack为音轨则移除
        if (!CommonUtils.isEmptyCollection(chorusTrackList) && chorusTrackList.size() > 0) {

            // Outside mode 104 the first chorus track is dropped; then the new first track is
            // dropped too when its wav path equals the draft's original accompaniment wav path.
            if (playRecord.getPlaySingMode() != 104) {
                chorusTrackList.remove(0);
            }

            PlaySingChorusTrack track = chorusTrackList.size() > 0 ? chorusTrackList.get(0) : null;

            if (track != null && record.getPlaySingDraft().getmOriAccomWavPath().equals(track.getWavPath())) {
                chorusTrackList.remove(0);
            }

            instrList.addAll(chorusTrackList);
        }


        // 拼接非空的音色 id
        StringBuffer instrumentId = new StringBuffer();
        // Empty ids are skipped, and a separator follows each non-empty id except the one at the
        // last index, e.g. ids "3", "", "5" give "3:5".
        for (int i = 0; i < instrList.size(); i++) {

            PlaySingChorusTrack track = (PlaySingChorusTrack) instrList.get(i) ;

            String id = track.getInstrumentId();
            if (!TextUtils.isEmpty(id)) {
                instrumentId.append(id);
                if (i < instrList.size() - 1) {
                    instrumentId.append(":");
                }
            }
        }

        return instrumentId.toString();
    }

    /**
     * 删除工程目录和草稿记录
     */
    @Override
    public void send() {
        // Only runs when both the record and its draft exist; it deletes the project directory
        // first and then the database row.
        if (playRecord != null && playRecord.getPlaySingDraft() != null) {
            FileHelper.deleteFile(com.obtara.module.play.mvp.playsing.util.StoragePaths.getProjectDir(playRecord.getProjectId()));
            RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(playRecord);
        }
    }

    @Override
    public void setTag(String tag) {
        // A tag that is not an integer leaves the work id unchanged.
        try {
            playRecord.setWorkid(Integer.parseInt(tag));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTag() {
        // Returns the current work id as text, so it round-trips with setTag for numeric tags.
        return String.valueOf(playRecord.getWorkid());
    }
}
