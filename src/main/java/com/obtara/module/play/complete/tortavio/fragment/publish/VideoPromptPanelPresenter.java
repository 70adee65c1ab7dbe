/*
 * Runs the preview player for the publish screen. It wraps one BaseChatPresenter, built on a newly
 * initialised NvsStreamingContext, and passes track, volume, effect and seek requests to it.
 * attachLiveWindow is the entry point: it needs an attached fragment and a chosen ReverbPitchItem,
 * starts a composition, then calls initPlayback to reapply the stored settings and install the
 * progress callback, and finally asks the fragment to start music. Each setter stores its value
 * and applies it at once; initPlayback applies the values again once a composition exists.
 * Progress goes from the controller callback through a time filter to the listener list, which
 * release clears; onDestroy releases the controller itself.
 */
package com.obtara.module.play.complete.tortavio.fragment.publish;

import android.os.SystemClock;
import android.util.Size;

import com.jess.arms.utils.ArmsUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.PlayDrumInfo;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.CBMediaPlayerCallBack;
import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsLiveWindow;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.common.helper.config.effect.PlayConfigManager;
import com.obtara.module.play.audio.processor.MediaUtils;
import com.obtara.module.play.audio.processor.BaseChatPresenter;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.complete.tortavio.fragment.CompleteMVPromptPanelFragment;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.operation.OperationBean;
import com.obtara.module.play.mvp.playsing.operation.OperationScheduler;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a BaseChatPresenter for the video prompt panel. It picks the composition by scene mode,
 * rebuilds drum info from the recorded operations, and sends throttled progress to every
 * registered listener.
 */
public class VideoPromptPanelPresenter extends BasePromptPresenter {

    /**
     * Single controller for the presenter's lifetime. It is created in the constructor and stopped
     * by release, and only onDestroy releases it; nothing here recreates it afterwards.
     */
    private BaseChatPresenter playbackController;
    /**
     * The last chosen effect and sound wave. Null means none; the apply helpers skip null, so
     * initPlayback can run before either is set.
     */
    private VideoEffectBean videoEffect;
    private SoundWaveBean soundWave;
    /**
     * Mix volumes are kept so initPlayback can push them again to a new composition. Both are 0
     * until setMixVolumes runs.
     */
    protected float secondMixVolume;
    protected float firstMixVolume;
    /**
     * Elapsed-realtime stamp of the last forwarded progress, set in notifyProgressListeners. Its
     * start value of 0 lets the first callback pass the 50 ms test.
     */
    private long lastProgressTime = 0;
    /**
     * Each new progress value is compared with this in the callback filter. This class only reads
     * it.
     */
    protected float lastProgress;

    /**
     * Receivers of filtered progress. attachLiveWindow skips duplicates but setListener does not,
     * so a listener added twice through setListener is called twice per update; release empties
     * the list.
     */
    private List<ProgressListener> progressListeners = new ArrayList<>();

    public VideoPromptPanelPresenter(CompleteMVPromptPanelFragment fragment) {
        super(fragment);
        // The streaming context is initialised here with null and 0 as its extra arguments, before
        // any composition exists.
        playbackController = new BaseChatPresenter(NvsStreamingContext.init(ArmsUtils.getContext(), null, 0));
        // Both compile callbacks are cleared; this presenter acts on the progress callback
        // installed in initPlayback.
        playbackController.setCompileCallbacks(null, null);
    }

    /**
     * Receives the progress value after the callback filter; values are clamped to be non-negative
     * before delivery.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    // 根据打鼓操作记录更新鼓点信息
    private void updateDrumInfo() {
        // This chord info object is changed in place at the end, so the same instance later handed
        // to the controller carries the new drum data.
        SavingLyricChordInfo playsingMixSavingLyricChordInfo = record.getPlaySingDraft().getmMagicSavingLyricChordInfo();
        String events = null;
        PlaySingConfig playSingConfig = null;

        // 读取ConfigModel
        ConfigModel configModel = PlaySingFileUtils
            .readConfigModel(record.getPlaySingDraft().getmPlaysingRecordStrConfigPath());
        // 读取Events
        List<ConfigModel.PlayInfo> playInfos = configModel.getPlayInfos();
        // Uses the first play info whose config has at least one key name; configs without key
        // names are skipped as accompaniment without keys.
        for (ConfigModel.PlayInfo playInfo : playInfos) {
            playSingConfig = playInfo.getPlaySingConfig();
            if (playSingConfig == null || playSingConfig.getKeyNames() == null || playSingConfig.getKeyNames()
                .isEmpty()) {
                // 伴奏没有琴键
                continue;
            }
            events = playInfo.getEvents();
            break;
        }
        // With no keyed play info there are no events, and the draft's drum fields are left
        // exactly as they were.
        if (events == null) {
            return;
        }
        CLog.d("VideoPromptPanelPresenter", "打鼓信息" + events);

        OperationScheduler operationScheduler = new OperationScheduler();
        operationScheduler.load(events);
        final List<OperationBean> operationBeenList = operationScheduler.getOperationList();
        List<PlayDrumInfo> playDrumInfos = new ArrayList<PlayDrumInfo>();
        // playSingConfig still points at the play info that supplied events, because the loop
        // breaks right after assigning both.
        final List<String> keyNames = playSingConfig.getKeyNames();
        // 三个琴键为1，否则为2
        int drumMode = (keyNames != null && playSingConfig.getKeyNames().size() == 3) ? 1 : 2;
        // -1 未识别, 0 是爵士, 1 是电子, 2 是中国, 3 是非洲
        int drumType = -1;
        // The substring tests run in this order and the first match wins, so a name containing
        // both 中国 and 电子 yields 2. A name matching none keeps -1.
        String packageName = playSingConfig.getInstrumentName();
        if (packageName.contains("中国")) {
            drumType = 2;
        } else if (packageName.contains("非洲")) {
            drumType = 3;
        } else if (packageName.contains("电子")) {
            drumType = 1;
        } else if (packageName.contains("爵士")) {
            drumType = 0;
        }

        // Makes sure only the first finishEnd gets the extra start marker.
        boolean finished = false;
        for (OperationBean operationBean : operationBeenList) {
            PlayDrumInfo drumInfo = new PlayDrumInfo();
            // Each operation becomes one entry at its own timestamp; the operation name picks the
            // index.
            if (operationBean.getOperationName().equals("special")) {
                drumInfo.drumindex = 1;
            } else if (operationBean.getOperationName().equals("finishEnd")) {
                drumInfo.drumindex = 2;
                if (!finished) {
                    // The marker sits 500 before the finishEnd, in the timestamps' own unit, and
                    // is added ahead of the finishEnd entry. For example, a finishEnd at 12000
                    // adds a -2 marker at 11500, then a 2 entry at 12000.
                    int offsetStartTime = (int) (operationBean.getTimestamp() - 500);
                    PlayDrumInfo startItem = new PlayDrumInfo();
                    startItem.startTime = (offsetStartTime);
                    startItem.drumindex = (-2);
                    playDrumInfos.add(startItem);
                    finished = true;
                }
            } else {
                // A non-numeric name is reported and falls back to index 0, so the rebuild carries
                // on.
                int index = 0;
                try {
                    index = Integer.parseInt((operationBean.getOperationName()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(new RuntimeException("鼓点操作记录问题", e));
                }
                drumInfo.drumindex = (index);
            }
            drumInfo.startTime = ((int) operationBean.getTimestamp());
            playDrumInfos.add(drumInfo);
        }

        // The three fields are overwritten together, replacing any earlier user drum list.
        playsingMixSavingLyricChordInfo.drumMode = drumMode;
        playsingMixSavingLyricChordInfo.drumType = drumType;
        playsingMixSavingLyricChordInfo.userDrumInfoVec = playDrumInfos;
    }

    /**
     * Runs after a composition has started so that each stored setting is applied to it; the
     * helpers skip an unset effect, sound wave or reverb item.
     */
    private void initPlayback() {
        applyVideoEffect();
        applySoundWave();
        applyVolume();
        applyMixVolumes();
        applyAudioEffect();
        // Replaces any earlier callback. Only progress is acted on; the other events are just
        // logged.
        playbackController.setProgressCallback(new CBMediaPlayerCallBack() {
            @Override
            public void onStopSuccess() {
                CLog.d("VideoPromptPanelPresenter", "onStopSuccess");
            }

            @Override
            public void onPlayEnd() {
                CLog.d("VideoPromptPanelPresenter", "onPlayEnd");
            }

            @Override
            public void onError(int err) {
                CLog.e("VideoPromptPanelPresenter", "onError: " + err);
            }

            @Override
            public void onPlayProgress(float fProgressPercentage) {
                float progress = fProgressPercentage;
                // Negative reports are clamped to 0 before filtering and delivery.
                if (progress < 0) {
                    progress = 0;
                }
                // Forwards the value when more than 50 ms have passed since the last delivery,
                // when it is within 0.001 of zero, or when it is within 0.1 of lastProgress.
                // Example: with the last delivery at 1000 ms, a callback at 1030 ms with progress
                // 0.5 and lastProgress 0 is dropped, since 30 is not over 50 and 0.5 differs by
                // more than 0.1.
                if ((SystemClock.elapsedRealtime() - lastProgressTime > 50) ||
                    (Math.abs(0 - progress) < 0.001) ||
                    Math.abs(progress - lastProgress) < 0.1) {
                    notifyProgressListeners(progress);
                }

            }

            @Override
            public void onFirstFrame() {
                CLog.i("VideoPromptPanelPresenter", "onFirstFrame: ");
            }

            @Override
            public void onMetadata() {

            }
        });
    }

    /**
     * Sends both the style enum and the draft's effect file for that item; does nothing until a
     * ReverbPitchItem is chosen.
     */
    private void applyAudioEffect() {
        if (reverbPitchItem != null) {
            playbackController.setAudioEffect(reverbPitchItem.getSongStyleEnum(),
                record.getPlaySingDraft().getAudioEffectPath(reverbPitchItem));
        }
    }

    /**
     * Pushes the inherited volume field. It is called after each composition starts and after
     * moveAudioTrack.
     */
    private void applyVolume() {
        playbackController.moveAudioTrack(volume);
    }

    /**
     * The wav source directory is derived from the sound wave's particleId, while its id is passed
     * separately.
     */
    private void applySoundWave() {
        if (soundWave != null) {
            playbackController
                .setWavSource(soundWave.id, RecordStorage.getRecordDirPath(soundWave.particleId));
        }
    }

    private void applyVideoEffect() {
        if (videoEffect != null) {
            // The effect path is resolved inside the record storage directory and handed over as
            // an absolute path.
            playbackController.setVideoEffect(RecordStorage.getRecordDir(videoEffect.path).getAbsolutePath());
        }
    }

    private void applyMixVolumes() {
        playbackController.setVolume(firstMixVolume, secondMixVolume);
    }

    /**
     * 获取播放进度
     */
    @Override
    public float getProgress() {
        // Divides the position by 1000 again, so the result is the controller's getDuration value
        // over 1,000,000; for example, 5,000,000 gives position 5000 and progress 5.0.
        return getPlaybackPosition() / 1000F;
    }

    /**
     * 继续播放
     */
    @Override
    public void resumePlayback() {
        // With no attached fragment the call is ignored and playing is left as it was.
        CompletePromptPanelFragment f = getAttachedFragment();
        if (f == null) {
            return;
        }
        playbackController.resumePlayback();
        playing = true;
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlayback() {
        // Unlike resumePlayback, this runs even when no fragment is attached.
        playbackController.pausePlayback();
        playing = false;
    }

    @Override
    public long getPlaybackPosition() {
        // Integer division by 1000, so 5,123,999 becomes 5123.
        return playbackController.getDuration() / 1000;
    }

    @Override
    public boolean isReady() {
        // Works as a play/pause toggle and returns the new playing state. With no fragment it
        // returns false and changes nothing. The cast requires the attached fragment to be a
        // CompleteMVPromptPanelFragment.
        CompleteMVPromptPanelFragment f = (CompleteMVPromptPanelFragment) getAttachedFragment();
        if (f == null) {
            return false;
        }
        if (playing) {
            playing = false;
            pausePlayback();
            f.renderPauseState();
        } else {
            // The controller resumes before the fragment updates its music and its play state.
            resumePlayback();
            f.continuePlayMusic();
            playing = true;
            f.renderPlayState();
        }
        return playing;
    }

    @Override
    public void reset() {
        // Only stops playback and drops listeners; the controller stays alive for a later
        // attachLiveWindow.
        playing = false;
        release();
    }

    @Override
    public void moveAudioTrack(float percent) {
        // The base call runs first, so applyVolume sends the value it leaves in volume.
        super.moveAudioTrack(percent);
        applyVolume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CLog.d("VideoPromptPanelPresenter", "onDestroy---------");
        // The callback is detached before release, so the presenter's progress path is cut off
        // first.
        if (playbackController != null) {
            playbackController.setProgressCallback(null);
            playbackController.release();
        }
    }

    @Override
    public void release() {
        // Listeners are cleared before the stop, so any progress reported during the stop reaches
        // no one.
        progressListeners.clear();
        playbackController.stopPlayback();
    }

    @Override
    public void removePlaySingAccompanyTrack(PlaySingChorusTrack accompanyTrack) {
        if (playbackController != null && accompanyTrack != null) {
            playbackController.removeAccompanyTrack(accompanyTrack);
        }

        // Drum info is rebuilt and resent after every accompaniment removal, even when the track
        // was null; chorus removal below does not do this.
        applyLyricChordInfo();
    }

    // 重新计算鼓点信息并同步给播放器
    private void applyLyricChordInfo() {
        // Rebuilds first so the controller receives the draft's updated chord info object.
        updateDrumInfo();
        if (playbackController != null) {
            playbackController.setLyricChordInfo(record.getPlaySingDraft().getmMagicSavingLyricChordInfo());
        }
    }

    @Override
    public void removePlaySingChorusTrack(PlaySingChorusTrack chorusTrack) {
        if (playbackController != null && chorusTrack != null) {
            playbackController.removeChorusTrack(chorusTrack);
        }
    }

    @Override
    public void setStreamSoloStatus(List<String> wavPaths, boolean isSolo) {
        if (playbackController != null) {
            // Sets solo on the given wav paths as one group.
            playbackController.setStreamSolo(wavPaths, isSolo);
        }
    }

    @Override
    public void updatePlaySingAccompanyTrack(PlaySingChorusTrack track) {
        if (playbackController != null && track != null) {
            playbackController.updateAccompanyTrack(track);
        }
    }

    @Override
    public void updatePlaySingChorusTrack(PlaySingChorusTrack track) {
        if (playbackController != null && track != null) {
            playbackController.updateChorusTrack(track);
        }
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        int pendingCount = RecordStorage.pendingCount;
    }

    @Override
    public List<ReverbPitchItem> getReverbPitchItems() {
        // Builds a fresh list on each call, filled by the shared config manager.
        List<ReverbPitchItem> reverbPitchItems = new ArrayList<>();
        PlayConfigManager.getInstance().fillReverbPitchItems(reverbPitchItems);
        return reverbPitchItems;
    }

    @Override
    public void setReverbPitchItem(ReverbPitchItem reverbPitchItem) {
        // Stored before it is applied, so initPlayback and attachLiveWindow see the same item.
        this.reverbPitchItem = reverbPitchItem;
        applyAudioEffect();
    }

    /**
     * 按场景配置播放器并开始播放
     */
    @Override
    public void attachLiveWindow(int sceneMode, final NvsLiveWindow liveWindow,
        final ProgressListener listener) {
        // Both guards return before the listener is registered, so a call without a chosen reverb
        // item leaves no trace.
        if (getFragment() == null) {
            return;
        }
        if (reverbPitchItem == null) {
            return;
        }
        // The listener is registered before the composition starts, so callbacks from the new
        // composition reach it.
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
        // Drum info is rebuilt only for records with local drum work; otherwise the draft's chord
        // info is passed on as stored.
        if (record.hasLocalDrumWork()) {
            updateDrumInfo();
        }
        switch (sceneMode) {
            case 101:
            case 201: {
                String songName = record.getSong().getName();
                String accompanyWavPath = record.getPlaySingDraft().getmOriAccomWavPath();
                List<ImageBean> imagePathList = record.getPlaySingDraft().getPicResourceList();
                String keyBoardPath = AppFileUtils.getTanchangAssetDir().getAbsolutePath();
                String audioEffectPath = record.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);
                List<PlaySingChorusTrack> chorusTrackList = record.getPlaySingDraft()
                    .getmPlaysingChorusTrackList();
                // For PlaySingForTA records the master audio track is inserted at index 0 of the
                // list the draft returns, unless that list already starts with a track whose wav
                // path is the accompaniment path.
                if (record.getExtra().isPlaySingForTA()) {
                    if (chorusTrackList.size() == 0 || !accompanyWavPath.equals(chorusTrackList.get(0).getWavPath())) {
                        chorusTrackList.add(0, record.getPlaySingDraft().getMasterAudioTrack(0.0f));
                    }
                }
                // Image compositions use a fixed 960 by 720 size.
                playbackController.setVideoSize(false, 960, 720);
                playbackController.startImageComposition(imagePathList,
                    accompanyWavPath,
                    record.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                    chorusTrackList,
                    record.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                    reverbPitchItem.getSongStyleEnum(),
                    audioEffectPath);
                playbackController.setKeyBoardPath(keyBoardPath);
                playbackController.setSongName(songName);
                applyVolume();
                playbackController.setLiveWindow(liveWindow);
                break;
            }
            case 102:
            case 202: {
                String accompanyWavPath = record.getPlaySingDraft().getmOriAccomWavPath();
                // This mode composes over the draft's gif path instead of an mp4.
                String oriVideoPath = record.getPlaySingDraft().getGifPath();
                String audioEffectPath = record.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);
                String songName = record.getSong().getName();
                String keyBoardPath = AppFileUtils.getTanchangAssetDir().getAbsolutePath();
                CLog.d("VideoPromptPanelPresenter",
                    "getPlayer: accompanyWav: %s, audioEffectPath:%s, songName:%s, keyBoardPath:%s",
                    accompanyWavPath, audioEffectPath, songName, keyBoardPath);
                // A missing or empty accompaniment is only reported; the composition still starts
                // with that path.
                if (!AppFileUtil.isNonEmptyFile(accompanyWavPath)) {
                    CrashReport.postCatchedException(new RuntimeException(accompanyWavPath + " is not exist or length < 0"));
                }
                List<PlaySingChorusTrack> chorusTrackList = record.getPlaySingDraft()
                    .getmPlaysingChorusTrackList();
                if (record.getExtra().isPlaySingForTA()) {
                    if (chorusTrackList.size() == 0 || !accompanyWavPath.equals(chorusTrackList.get(0).getWavPath())) {
                        chorusTrackList.add(0, record.getPlaySingDraft().getMasterAudioTrack(0.0f));
                    }
                }

                playbackController.setVideoSize(false, 960, 720);
                // 开始合成
                playbackController.startChorusComposition(oriVideoPath,
                    accompanyWavPath,
                    record.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                    chorusTrackList,
                    record.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                    reverbPitchItem.getSongStyleEnum(),
                    audioEffectPath);
                playbackController.setKeyBoardPath(keyBoardPath);
                playbackController.setSongName(songName);
                applyVolume();
                playbackController.setLiveWindow(liveWindow);
                break;
            }
            case 104:
                // These locals are declared without braces, so they stay in scope for the later
                // cases, which assign accompanyWavPath, oriMp4Path and chorusTrackList rather than
                // declaring them again.
                String accompanyWavPath = record.getPlaySingDraft().getmOriAccomWavPath();
                String oriMp4Path = record.getPlaySingDraft().getmOriMp4Path();

                String chorusAudioEffectPath = record.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);
                String chorusSongName = record.getSong().getName();
                String chorusKeyBoardPath = AppFileUtils.getTanchangAssetDir().getAbsolutePath();

                CLog.d("VideoPromptPanelPresenter",
                    "getPlayer: accompanyWav: %s, oriMp4Path:%s, audioEffectPath:%s, songName:%s, keyBoardPath:%s",
                    accompanyWavPath, oriMp4Path, chorusAudioEffectPath, chorusSongName, chorusKeyBoardPath);

                if (!AppFileUtil.isNonEmptyFile(accompanyWavPath)) {
                    CrashReport.postCatchedException(new RuntimeException(accompanyWavPath + " is not exist or length < 0"));
                }
                if (!AppFileUtil.isNonEmptyFile(oriMp4Path)) {
                    CrashReport.postCatchedException(new RuntimeException(oriMp4Path + " is not exist or length < 0"));
                }

                // Logs the chorus count and then each non-null chorus wav path.
                CLog.d("VideoPromptPanelPresenter", "" + record.getPlaySingDraft().getmPlaysingChorusTrackList().size());
                for (int i = 0; i < record.getPlaySingDraft().getmPlaysingChorusTrackList().size(); i++) {
                    if (record.getPlaySingDraft().getmPlaysingChorusTrackList().get(i) != null) {
                        CLog.d("VideoPromptPanelPresenter",
                            record.getPlaySingDraft().getmPlaysingChorusTrackList().get(i).getWavPath());
                    }
                }
                List<PlaySingChorusTrack> chorusTrackList = record.getPlaySingDraft()
                    .getmPlaysingChorusTrackList();
                // Here the master track is inserted when the original vocal wav is missing or
                // empty, instead of by the PlaySingForTA flag, with the same first-track path
                // test.
                if (!AppFileUtil.isNonEmptyFile(record.getPlaySingDraft().getmOriVocalWavPath())) {
                    if (chorusTrackList.size() == 0 || !accompanyWavPath.equals(chorusTrackList.get(0).getWavPath())) {
                        chorusTrackList.add(0, record.getPlaySingDraft().getMasterAudioTrack(0.0f));
                    }
                }

                // The output takes the source mp4's own size; a zero width or height is reported
                // but still passed on.
                Size size = MediaUtils.getMediaSize(oriMp4Path);
                if (size.getWidth() == 0 || size.getHeight() == 0) {
                    CrashReport.postCatchedException(new RuntimeException("fk getMediaWH error"));
                }
                // Effects are turned off in this mode only.
                playbackController.setFxDisabled(true);
                playbackController.setVideoSize(false, size.getWidth(), size.getHeight());
                // 开始合成
                playbackController.startChorusComposition(oriMp4Path,
                    accompanyWavPath,
                    record.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                    record
                        .getPlaySingDraft().getmPlaysingChorusTrackList(),
                    record.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                    reverbPitchItem.getSongStyleEnum(),
                    chorusAudioEffectPath);
                playbackController.setSongName(chorusSongName);
                playbackController.setKeyBoardPath(chorusKeyBoardPath);
                applyVolume();

                playbackController.setLiveWindow(liveWindow);
                break;
            case 103:
            case 203:
                accompanyWavPath = record.getPlaySingDraft().getmOriAccomWavPath();
                oriMp4Path = record.getPlaySingDraft().getmOriMp4Path();
                String audioEffectPath = record.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);
                String songName = record.getSong().getName();
                String keyBoardPath = AppFileUtils.getTanchangAssetDir().getAbsolutePath();

                CLog.d("VideoPromptPanelPresenter",
                    "getPlayer: accompanyWav: %s, oriMp4Path:%s, audioEffectPath:%s, songName:%s, keyBoardPath:%s",
                    accompanyWavPath, oriMp4Path, audioEffectPath, songName, keyBoardPath);

                if (!AppFileUtil.isNonEmptyFile(accompanyWavPath)) {
                    CrashReport.postCatchedException(new RuntimeException(accompanyWavPath + " is not exist or length < 0"));
                }
                if (!AppFileUtil.isNonEmptyFile(oriMp4Path)) {
                    CrashReport.postCatchedException(new RuntimeException(oriMp4Path + " is not exist or length < 0"));
                }

                chorusTrackList = record.getPlaySingDraft().getmPlaysingChorusTrackList();
                if (record.getExtra().isPlaySingForTA()) {
                    if (chorusTrackList.size() == 0 || !accompanyWavPath.equals(chorusTrackList.get(0).getWavPath())) {
                        chorusTrackList.add(0, record.getPlaySingDraft().getMasterAudioTrack(0.0f));
                    }
                }
                // This mode uses a fixed 720 by 900 size.
                playbackController.setVideoSize(false, 720, 900);
                // 开始合成
                playbackController.startChorusComposition(oriMp4Path,
                    accompanyWavPath,
                    record.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                    chorusTrackList,
                    record.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                    reverbPitchItem.getSongStyleEnum(),
                    audioEffectPath);
                playbackController.setKeyBoardPath(keyBoardPath);
                playbackController.setSongName(songName);
                applyVolume();
                playbackController.setLiveWindow(liveWindow);
                break;
            case 0:
            case 6:
                // Assigns locals declared in the 104 and 103 cases above.
                accompanyWavPath = record.getPlaySingDraft().getmOriAccomWavPath();
                audioEffectPath = record.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);
                CLog.d("VideoPromptPanelPresenter", "getPlayer: accompanyWav: %s, audioEffectPath:%s",
                    accompanyWavPath, audioEffectPath);
                if (!AppFileUtil.isNonEmptyFile(accompanyWavPath)) {
                    CrashReport.postCatchedException(new RuntimeException(accompanyWavPath + " is not exist or length < 0"));
                }

                playbackController.setVideoSize(false, 960, 720);
                // Same image composition as 101 but with no pictures and no keyboard path or song
                // name. The window is set through bindLiveWindow instead of setLiveWindow.
                playbackController.startImageComposition(new ArrayList<ImageBean>(),
                    accompanyWavPath,
                    record.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                    record.getPlaySingDraft().getmPlaysingChorusTrackList(),
                    record.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                    reverbPitchItem.getSongStyleEnum(),
                    audioEffectPath);
                applyVolume();
                playbackController.bindLiveWindow(liveWindow);
                break;
            // Unknown modes start no composition but still run initPlayback and ask the fragment
            // to start music.
            default:
                break;
        }

        // Runs after the switch, so stored settings land on the composition just started.
        initPlayback();

        getFragment().startPlayMusic();
    }

    private void notifyProgressListeners(float fProgressPercentage) {
        if (progressListeners != null) {
            // The stamp is taken before delivery, so the 50 ms window counts from the start of
            // notification.
            lastProgressTime = SystemClock.elapsedRealtime();

            for (ProgressListener listener : progressListeners) {
                listener.onProgress(fProgressPercentage);
            }
        }
    }

    @Override
    public void setSoundWave(SoundWaveBean sound) {
        // Applied at once, and again by initPlayback for the next composition.
        this.soundWave = sound;
        applySoundWave();
    }

    @Override
    public void setVideoEffect(VideoEffectBean videoEffect) {
        // Applied at once, and again by initPlayback for the next composition.
        this.videoEffect = videoEffect;
        applyVideoEffect();
    }

    @Override
    public void setMixVolumes(float firstMixVolume, float secondMixVolume) {
        // Both values are stored before one combined call, in first-then-second order.
        this.secondMixVolume = secondMixVolume;
        this.firstMixVolume = firstMixVolume;
        applyMixVolumes();
    }

    @Override
    public void setTrackVolume(float fProgressPercentage, boolean fromUser) {
        CompletePromptPanelFragment f = getAttachedFragment();
        if (f == null) {
            return;
        }
        // For user drags the value is multiplied by 1,000,000 for seekTo, so 2.5 seeks to
        // 2,500,000, and playback resumes only if it was playing. Other calls only update the
        // fragment's time display with the value times 1000 and getDuration divided by 1000.
        if (fromUser) {
            playbackController.seekTo((long) (fProgressPercentage * 1000 * 1000));
            if (playing) {
                playbackController.resumePlayback();
            }
            f.doneDraggingMusicSeek();
        } else {
            f.renderPlayTime((long) (fProgressPercentage * 1000), playbackController.getDuration() / 1000);
        }
    }

    @Override
    public void setListener(ProgressListener commonProgressListener) {
        // Unlike attachLiveWindow, this adds without a duplicate check.
        progressListeners.add(commonProgressListener);
    }
}
