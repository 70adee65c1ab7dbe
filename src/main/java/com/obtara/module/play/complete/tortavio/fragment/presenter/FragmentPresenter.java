/*
 * Drives an in-app preview of a finished recording through MeiSheSdkHelper, a class wrapping the
 * Meicam SDK. setLiveWindow reads paths and track lists from the PlaySingData draft and picks a
 * composition by video type. It then attaches the preview window, installs the player callback and
 * asks the fragment to start music. Effect, sound-wave, volume and reverb choices are kept in
 * fields and pushed to the helper when set, and again in setupPlayer. Progress from the SDK is
 * throttled and sent to registered PresenterView listeners. Most methods first consult PatchProxy
 * and return its result when it reports the call as supported.
 */
package com.obtara.module.play.complete.tortavio.fragment.presenter;

import com.jess.arms.utils.ArmsUtils;
import android.os.SystemClock;
import android.util.Size;


import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.PlayDrumInfo;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.CBMediaPlayerCallBack;
import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsLiveWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.complete.tortavio.fragment.CompleteMVPromptPanelFragment;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.effect.reverb.ReverbPitchManager;
import com.obtara.module.play.chorus.merge.MeiSheSdkHelper;
import com.obtara.module.play.chorus.merge.VideoCompileHelper;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.operation.OperationParseBean;
import com.obtara.module.play.mvp.playsing.operation.OperationScheduler;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.record.store.RecordStore;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应 CompleteMVPromptPanelFragment 视频播放逻辑
 */
public class FragmentPresenter extends BasePromptPresenter {
    /**
     * Consulted by PatchProxy at the start of most methods, including those of the anonymous
     * player callback, to decide whether the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owns all SDK playback and composition state for this presenter; it is created in the
     * constructor and released in onDestroy.
     */
    private MeiSheSdkHelper sdkHelper;

    /**
     * Views that receive throttled progress values. release clears the list, so listeners must be
     * registered again after stop or release.
     */
    private List<PresenterView> progressListeners = new ArrayList<>();
    /**
     * Null until setVideoEffect is called; applyVideoEffect does nothing while it is null.
     */
    private VideoEffectBean videoEffect;
    /**
     * Null until setSoundWave is called; applySoundWave does nothing while it is null.
     */
    private SoundWaveBean soundWave;
    /**
     * Compared with each new progress value in onPlayProgress. A value within 0.1 of it bypasses
     * the 50 ms throttle. It stays at its default of 0 unless set elsewhere.
     */
    protected float lastProgress;
    /**
     * Second gain passed to setAudioFxGains; stored by setVolumes and reapplied in setupPlayer.
     */
    protected float gainB;
    /**
     * First gain passed to setAudioFxGains; stored by setVolumes and reapplied in setupPlayer.
     */
    protected float gainA;

    public FragmentPresenter(CompleteMVPromptPanelFragment fragment) {
        super(fragment);
        // Uses the application context from ArmsUtils rather than the fragment, so the helper does
        // not hold the fragment's context.
        sdkHelper = new MeiSheSdkHelper(ArmsUtils.getContext());
        // Clears both compile callbacks, because this presenter only previews and never listens
        // for compile results.
        sdkHelper.setCompileCallbacks(null, null);
    }

    /**
     * 视频打点信息
     */
    private void buildDrumInfo() {
        // Returns at once when PatchProxy reports the call as supported; in that case the draft's
        // chord info is left unchanged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19241, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The drum fields are written into this draft object in place, so later readers of
        // getmMagicSavingLyricChordInfo see the result.
        SavingLyricChordInfo info = PlaySingData.getPlaySingDraft().getmMagicSavingLyricChordInfo();
        String events = null;
        PlaySingConfig config = null;
        // Picks the first play entry whose config has at least one key name. Entries with a null
        // config, null key names or an empty list are skipped. After a match, config and events
        // both belong to that entry.
        for (ConfigModel.PlayInfo playSing : PlaySingFileUtils.readConfigModel(PlaySingData.getPlaySingDraft()
                .getmPlaysingRecordStrConfigPath()).getPlayInfos()) {
            config = playSing.getPlaySingConfig();
            if (config == null || config.getKeyNames() == null || config.getKeyNames().isEmpty()) {
                continue;
            }
            events = playSing.getEvents();
            break;
        }
        // No matching entry, or a matching entry with null events, leaves the draft's drum info as
        // it was.
        if (events == null) {
            return;
        }
        CLog.d("VideoPromptPanelPresenter", "打鼓信息" + events);
        OperationScheduler scheduler = new OperationScheduler();
        // The event string is parsed by the scheduler, and resumeOperations returns the timed
        // operations that the loop below turns into drum hits.
        scheduler.loadOperations(events);
        List<OperationParseBean> playSingOperations = scheduler.resumeOperations();
        List<PlayDrumInfo> playDrums = new ArrayList<>();
        List<String> keyNames = config.getKeyNames();
        // Exactly three key names select drum mode 1; any other count keeps mode 2.
        int drumMode = 2;
        if (keyNames != null && config.getKeyNames().size() == 3) {
            drumMode = 1;
        }
        // Stays -1 when the instrument name contains none of the four keywords. The checks run in
        // the order 中国 (2), 非洲 (3), 电子 (1), 爵士 (0), so a name holding two keywords takes the
        // earlier one.
        int drumType = -1;
        String instrumentName = config.getInstrumentName();
        if (instrumentName.contains("中国")) {
            drumType = 2;
        } else if (!instrumentName.contains("非洲")) {
            if (instrumentName.contains("电子")) {
                drumType = 1;
            } else if (instrumentName.contains("爵士")) {
                drumType = 0;
            }
        } else {
            drumType = 3;
        }
        // Ensures only one extra hit with index -2 is added, before the first finishEnd operation;
        // later finishEnd operations get index 2 alone.
        boolean generateJoDrum = false;
        for (OperationParseBean opBean : playSingOperations) {
            PlayDrumInfo drumInfo = new PlayDrumInfo();
            // Operation names map to drum indexes: special gives 1, finishEnd gives 2, and any
            // other name is parsed as an integer.
            if (opBean.getOperationName().equals("special")) {
                drumInfo.drumindex = 1;
            } else if (opBean.getOperationName().equals("finishEnd")) {
                drumInfo.drumindex = 2;
                if (!generateJoDrum) {
                    // 添加jo，打jo的地方刚好是finishEnd开始前500毫秒
                    int startTime = (int) (opBean.getTimestamp() - 500);
                    PlayDrumInfo joDrumInfo = new PlayDrumInfo();
                    joDrumInfo.startTime = startTime;
                    joDrumInfo.drumindex = -2;
                    playDrums.add(joDrumInfo);
                    generateJoDrum = true;
                }
            } else {
                // A name that is not an integer is reported to Bugly as a caught exception and
                // stored as index 0, so one bad entry does not stop the rest of the list.
                try {
                    drumInfo.drumindex = Integer.parseInt(opBean.getOperationName());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(new RuntimeException("鼓点操作记录问题", e));
                    drumInfo.drumindex = 0;
                }
            }
            // The timestamp is cast from long to int. The list keeps the operations' order, with
            // the extra -2 entry placed just before the first finishEnd.
            drumInfo.startTime = (int) opBean.getTimestamp();
            playDrums.add(drumInfo);
        }
        info.drumMode = drumMode;
        info.drumType = drumType;
        info.userDrumInfoVec = playDrums;
    }

    /**
     * Reapplies every stored choice to the helper and then replaces the player callback. The
     * reapply order is video effect, sound wave, track volume, gains, then reverb. setLiveWindow
     * calls this after each new composition is built, so choices made earlier carry into it.
     */
    private void setupPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19242, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Each apply call here is a no-op for a null stored value, so calling setupPlayer before
        // any choice is made is harmless.
        applyVideoEffect();
        applySoundWave();
        applyTrackVolume();
        applyVolumeGains();
        applyReverbStyle();

        // Most callback methods only log. onPlayProgress is the one that forwards data, to the
        // progress listeners.
        sdkHelper.setPlayerCallback(new CBMediaPlayerCallBack() {

            @Override
            public void onError(int error) {
                if (PatchProxy.proxy(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 19272,
                        new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                CLog.e("VideoPromptPanelPresenter", "onError: " + error);
            }

            @Override
            public void onFirstFrame() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19269, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                CLog.i("VideoPromptPanelPresenter", "onFirstFrame: ");
            }

            @Override
            public void onPlayEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19271, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                CLog.d("VideoPromptPanelPresenter", "onPlayEnd");
            }

            @Override
            public void onPlayProgress(float progress) {
                if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 19270,
                        new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Negative SDK progress is clamped to 0 before it is checked or dispatched.
                float p = progress;
                if (p < 0) {
                    p = 0;
                }
                // A value passes when over 50 ms have gone by since the last dispatch, or when it
                // is within 0.001 of zero. For example, progress -0.2 clamps to 0 and is always
                // sent.
                boolean consumable = SystemClock.elapsedRealtime() - lastProgressTime > 50
                        || Math.abs(0F - p) < 0.001;
                // Also passes values within 0.1 of lastProgress. With lastProgress 3.35, a value
                // of 3.4 arriving 30 ms after the last dispatch still goes out, since 0.05 < 0.1.
                consumable = consumable || Math.abs(p - lastProgress) < 0.1;
                if (consumable) {
                    dispatchProgress(p);
                }
            }

            @Override
            public void onMetadata() {
            }

            @Override
            public void onStopSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19273, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                CLog.d("VideoPromptPanelPresenter", "onStopSuccess");
            }
        });
    }

    /**
     * Rebuilds the draft's drum info and hands the whole chord info to the helper. This runs after
     * an accompaniment track is removed.
     */
    private void refreshVideoFx() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19266, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        buildDrumInfo();
        if (sdkHelper != null) {
            // Passes the same draft object that buildDrumInfo just wrote into. Without the
            // rebuild, the helper would get stale drum entries.
            sdkHelper.setVideoFxInfo(PlaySingData.getPlaySingDraft().getmMagicSavingLyricChordInfo());
        }
    }

    /**
     * Needs a selected reverb item. The style enum and the draft's effect file for that item are
     * sent together, so the helper gets matching style and file.
     */
    private void applyReverbStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19238, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (reverbPitchItem != null) {
            sdkHelper.setAudioEffectStyle(reverbPitchItem.getSongStyleEnum(),
                    PlaySingData.getPlaySingDraft().getAudioEffectPath(reverbPitchItem));
        }
    }

    private void applyTrackVolume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19244, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // trackVolume is inherited state, updated by the base moveAudioTrack before this is called
        // from the override below.
        sdkHelper.moveAudioTrack(trackVolume);
    }

    private void applySoundWave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19247, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (soundWave != null) {
            // The sound-wave id selects the effect, and the vocal path comes from RecordStore
            // using the bean's particleId.
            sdkHelper.setVideoFxAt(soundWave.id, RecordStore.getAllAccompanyVocalPath(soundWave.particleId));
        }
    }

    private void applyVideoEffect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19248, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (videoEffect != null) {
            // The effect bean's path is resolved through RecordStore.getRecordDir to an absolute
            // path before it reaches the helper.
            sdkHelper.setVideoFxOverlay(RecordStore.getRecordDir(videoEffect.path).getAbsolutePath());
        }
    }

    private void applyVolumeGains() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19250, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Sends both gains in one call, in the order gainA then gainB.
        sdkHelper.setAudioFxGains(gainA, gainB);
    }

    @Override
    public float getPlayProgress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19257,
                new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        // Converts getCurrentPosition's value by dividing by 1000 as a float. For example, 185000
        // becomes 185.0.
        return getCurrentPosition() / 1000F;
    }

    @Override
    public void pausePlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19253, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Does nothing once the fragment is no longer alive, so the playing flag stays unchanged.
        if (getAliveFragment() == null) {
            return;
        }
        // Calls resumePlayback on the helper and marks playing true; isReady relies on this
        // pairing when it toggles.
        sdkHelper.resumePlayback();
        playing = true;
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19254, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Calls pausePlayback on the helper and marks playing false; isReady relies on this
        // pairing when it toggles.
        sdkHelper.pausePlayback();
        playing = false;
    }

    @Override
    public long getCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19256,
                new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Reads getTimelineDuration from the helper and divides it by 1000 with integer division.
        // For example, 185000000 gives 185000.
        return sdkHelper.getTimelineDuration() / 1000;
    }

    /**
     * Toggles playback and returns the new state. It returns false without toggling if the
     * fragment is gone.
     */
    @Override
    public boolean isReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19252,
                new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        CompleteMVPromptPanelFragment fragment = (CompleteMVPromptPanelFragment) getAliveFragment();
        if (fragment == null) {
            return false;
        }
        // When playing, it calls start to pause the helper and shows the paused state. Otherwise
        // it calls pausePlay to resume and tells the fragment to continue music before showing the
        // playing state.
        if (playing) {
            playing = false;
            start();
            fragment.renderPauseState();
        } else {
            pausePlay();
            fragment.continuePlayMusic();
            playing = true;
            fragment.renderPlayState();
        }
        return playing;
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19251, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Clearing the flag before release means a later setVolume seek will not resume playback.
        playing = false;
        release();
    }

    @Override
    public void moveAudioTrack(float factor) {
        if (PatchProxy.proxy(new Object[]{new Float(factor)}, this, changeQuickRedirect, false, 19239,
                new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the factor first, so applyTrackVolume reads the updated
        // trackVolume.
        super.moveAudioTrack(factor);
        applyTrackVolume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19267, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Base cleanup runs before the helper is torn down. The player callback is cleared before
        // release4, so no SDK callback reaches this presenter during release.
        super.onDestroy();
        CLog.d("VideoPromptPanelPresenter", "onDestroy---------");
        if (sdkHelper != null) {
            sdkHelper.setPlayerCallback(null);
            sdkHelper.release4();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19258, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Listeners are cleared before playback stops, so progress that arrives while stopping is
        // not forwarded.
        progressListeners.clear();
        sdkHelper.stopPlayback();
    }

    @Override
    public void removePlaySingAccompanyTrack(PlaySingChorusTrack track) {
        if (PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 19265,
                new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null track or missing helper skips the removal. The drum and video effect info is
        // still rebuilt below.
        if (sdkHelper != null && track != null) {
            sdkHelper.removeChorusTrack(track);
        }
        // Removing an accompaniment track is followed by a rebuild of the drum and video effect
        // info on the helper.
        refreshVideoFx();
    }

    @Override
    public void removePlaySingChorusTrack(PlaySingChorusTrack track) {
        if (PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 19261,
                new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sdkHelper != null && track != null) {
            sdkHelper.removeChorusTrack(track);
        }

    }

    @Override
    public void setStreamSoloStatus(List<String> deleteLists, boolean solo) {
        if (PatchProxy.proxy(new Object[]{deleteLists, new Byte(solo ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 19262, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (sdkHelper != null) {
            // Passes the list of streams and the solo flag straight to the helper's audio clip
            // list.
            sdkHelper.setAudioClipList(deleteLists, solo);
        }
    }

    @Override
    public void updatePlaySingAccompanyTrack(PlaySingChorusTrack track) {
        if (PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 19264,
                new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sdkHelper != null && track != null) {
            // Accompaniment track changes go to the helper's left-side setter; a null track is
            // ignored.
            sdkHelper.setChorusTrackLeft(track);
        }
    }

    @Override
    public void updatePlaySingChorusTrack(PlaySingChorusTrack track) {
        if (PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 19260,
                new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sdkHelper != null && track != null) {
            // Chorus track changes go to the helper's right-side setter; a null track is ignored.
            sdkHelper.setChorusTrackRight(track);
        }
    }

    @Override
    public void setRecord(Record record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 19235,
                new Class[]{Record.class}, Void.TYPE).isSupported) {
            return;
        }

        super.setRecord(record);
        int count = RecordStore.uploadCount;
    }

    @Override
    public List<ReverbPitchItem> getReverbPitchItems() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19236,
                new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<ReverbPitchItem>) proxyResult.result;
        }
        // Returns a new list on each call, filled by the ReverbPitchManager singleton, so callers
        // may change it freely.
        ArrayList<ReverbPitchItem> items = new ArrayList<>();
        ReverbPitchManager.getInstance().fillItems(items);
        return items;
    }

    @Override
    public void setReverbPitchItem(ReverbPitchItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 19237,
                new Class[]{ReverbPitchItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must be set before setLiveWindow, which returns early while the item is null. Setting it
        // also pushes the style to the helper at once.
        this.reverbPitchItem = item;
        applyReverbStyle();
    }

    @Override
    public void setLiveWindow(int videoType, NvsLiveWindow liveWindow, PresenterView view) {
        if (PatchProxy.proxy(new Object[]{new Integer(videoType), liveWindow, view}, this, changeQuickRedirect,
                false, 19240, new Class[]{Integer.TYPE, NvsLiveWindow.class, PresenterView.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Returns before doing anything when there is no fragment or no reverb item. In that case
        // no listener is added and no composition is built.
        if (getFragment() == null) {
            return;
        }
        if (reverbPitchItem == null) {
            return;
        }
        // Adds each view only once here. setPlayerCallback adds without this check.
        if (!progressListeners.contains(view)) {
            progressListeners.add(view);
        }


        // Drum info is built into the draft before the composition is built, so composeWithChorus
        // and buildComposition receive the drum entries.
        if (PlaySingData.hasLocalDrumWork()) {
            buildDrumInfo();
        }

        // Each type chooses a media source and frame size. 104 uses the original video at its
        // measured size, 103/203 the video at 720x900, 102/202 the GIF at 960x720, 101/201 the
        // picture list, and 0/6 an empty picture list. Other types only install the callback and
        // start music.
        switch (videoType) {
            case 104:
                String accompanyWav = PlaySingData.getPlaySingDraft().getmOriAccomWavPath();
                String oriMp4Path = PlaySingData.getPlaySingDraft().getmOriMp4Path();
                String audioEffectPath = PlaySingData.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);
                String songName = PlaySingData.getSong().getName();
                String keyBoardPath = StoragePaths.getTanchangAssetDir().getAbsolutePath();

                CLog.d("VideoPromptPanelPresenter", "getPlayer: accompanyWav: %s, oriMp4Path:%s, audioEffectPath:%s, songName:%s, keyBoardPath:%s",
                        accompanyWav, oriMp4Path, audioEffectPath, songName, keyBoardPath);

                // A missing or empty file is only reported to Bugly; the composition is still
                // built with that path.
                if (!FileHelper.hasContent(accompanyWav)) {
                    CrashReport.postCatchedException(new RuntimeException(accompanyWav + " is not exist or length < 0"));
                }
                if (!FileHelper.hasContent(oriMp4Path)) {
                    CrashReport.postCatchedException(new RuntimeException(oriMp4Path + " is not exist or length < 0"));
                }
                CLog.d("VideoPromptPanelPresenter", "" + PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList().size());
                for (int i = 0; i < PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList().size(); i++) {
                    if (PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList().get(i) != null) {
                        CLog.d("VideoPromptPanelPresenter", PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList().get(i).getWavPath());
                    }
                }
                // 没有原唱人声时，把主音轨插到合唱音轨列表首位
                List<PlaySingChorusTrack> chorusTrackList = PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList();
                // Here the master track is inserted at the head when the original vocal file has
                // no content, unlike the other cases, which use isPlaySingForTA. It is added only
                // when the list is empty or its head's path differs from the accompaniment path.
                if (!FileHelper.hasContent(PlaySingData.getPlaySingDraft().getmOriVocalWavPath()) &&
                        (chorusTrackList.size() == 0 ||
                                !accompanyWav.equals(chorusTrackList.get(0).getWavPath()))) {
                    // Inserts into the list the draft returns, and that same list is passed to
                    // composeWithChorus below.
                    chorusTrackList.add(0, PlaySingData.getPlaySingDraft().getMasterAudioTrack(0));
                }

                // The frame size comes from the video file. A zero width or height is reported but
                // still passed to setVideoSize.
                Size videoSize = VideoCompileHelper.getVideoSize(oriMp4Path);
                if (videoSize.getWidth() == 0 || videoSize.getHeight() == 0) {
                    CrashReport.postCatchedException(new RuntimeException("fk getMediaWH error"));
                }

                // Only this case turns effects on explicitly before the composition is built.
                sdkHelper.setFxEnabled(true);
                sdkHelper.setVideoSize(false, videoSize.getWidth(), videoSize.getHeight());
                sdkHelper.composeWithChorus(oriMp4Path, accompanyWav, PlaySingData.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                        PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList(), PlaySingData.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                        reverbPitchItem.getSongStyleEnum(),
                        audioEffectPath
                );
                sdkHelper.setVideoFxText(songName);
                sdkHelper.setVideoFxPath(keyBoardPath);
                // Track volume is applied after the composition exists, so the new tracks get the
                // current value. setupPlayer applies it again after the window is attached.
                applyTrackVolume();
                sdkHelper.attachLiveWindow(liveWindow); // 设置播放窗口
                setupPlayer(); //监听器
                getFragment().startPlayMusic();
                return;
            case 103:
            case 203:
                accompanyWav = PlaySingData.getPlaySingDraft().getmOriAccomWavPath();
                oriMp4Path = PlaySingData.getPlaySingDraft().getmOriMp4Path();
                audioEffectPath = PlaySingData.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);
                songName = PlaySingData.getSong().getName();
                keyBoardPath = StoragePaths.getTanchangAssetDir().getAbsolutePath();

                CLog.d("VideoPromptPanelPresenter", "getPlayer: accompanyWav: %s, oriMp4Path:%s, audioEffectPath:%s, songName:%s, keyBoardPath:%s",
                        accompanyWav, oriMp4Path, audioEffectPath, songName, keyBoardPath);

                if (!FileHelper.hasContent(accompanyWav)) {
                    CrashReport.postCatchedException(new RuntimeException(accompanyWav + " is not exist or length < 0"));
                }
                if (!FileHelper.hasContent(oriMp4Path)) {
                    CrashReport.postCatchedException(new RuntimeException(oriMp4Path + " is not exist or length < 0"));
                }

                List<PlaySingChorusTrack> chorusTrackListForVideo = PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList();
                // The master track is inserted only when isPlaySingForTA is true, and then only if
                // the list is empty or its head's path differs from the accompaniment path.
                if (PlaySingData.getExtra().isPlaySingForTA() && (chorusTrackListForVideo.size() == 0 ||
                        !accompanyWav.equals(chorusTrackListForVideo.get(0).getWavPath()))) {
                    chorusTrackListForVideo.add(0, PlaySingData.getPlaySingDraft().getMasterAudioTrack(0));
                }

                // This path uses a fixed 720x900 frame instead of measuring the video file.
                sdkHelper.setVideoSize(false, 720, 900);
                sdkHelper.composeWithChorus(oriMp4Path, accompanyWav, PlaySingData.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                        chorusTrackListForVideo, PlaySingData.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                        reverbPitchItem.getSongStyleEnum(), audioEffectPath
                );
                sdkHelper.setVideoFxPath(keyBoardPath);
                sdkHelper.setVideoFxText(songName);
                applyTrackVolume();
                sdkHelper.attachLiveWindow(liveWindow); // 设置播放窗口
                setupPlayer(); //监听器
                getFragment().startPlayMusic();
                return;
            case 102:
            case 202:
                accompanyWav = PlaySingData.getPlaySingDraft().getmOriAccomWavPath();
                String gifUrl = PlaySingData.getPlaySingDraft().getGifPath();
                audioEffectPath = PlaySingData.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);
                songName = PlaySingData.getSong().getName();
                keyBoardPath = StoragePaths.getTanchangAssetDir().getAbsolutePath();

                CLog.d("VideoPromptPanelPresenter", "getPlayer: accompanyWav: %s, audioEffectPath:%s, songName:%s, keyBoardPath:%s",
                        accompanyWav, audioEffectPath, songName, keyBoardPath);

                if (!FileHelper.hasContent(accompanyWav)) {
                    CrashReport.postCatchedException(new RuntimeException(accompanyWav + " is not exist or length < 0"));
                }

                List<PlaySingChorusTrack> chorusTrackListForGif = PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList();
                if (PlaySingData.getExtra().isPlaySingForTA() && (chorusTrackListForGif.size() == 0 ||
                        !accompanyWav.equals(chorusTrackListForGif.get(0).getWavPath()))) {
                    chorusTrackListForGif.add(0, PlaySingData.getPlaySingDraft().getMasterAudioTrack(0));
                }

                sdkHelper.setVideoSize(false, 960, 720); // GIF宽高是写死的
                // The GIF path takes the place of the video path. No content check is made on it,
                // only on the accompaniment.
                sdkHelper.composeWithChorus(gifUrl, accompanyWav, PlaySingData.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                        chorusTrackListForGif, PlaySingData.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                        reverbPitchItem.getSongStyleEnum(), audioEffectPath
                );
                sdkHelper.setVideoFxPath(keyBoardPath);
                sdkHelper.setVideoFxText(songName);
                applyTrackVolume();
                sdkHelper.attachLiveWindow(liveWindow); // 设置播放窗口
                setupPlayer(); //监听器
                getFragment().startPlayMusic();

                return;
            case 101:
            case 201:
                // No file content checks are made in this case. The picture list from the draft is
                // passed as the visual source.
                String custemSongName = PlaySingData.getSong().getName();
                accompanyWav = PlaySingData.getPlaySingDraft().getmOriAccomWavPath();
                List<ImageBean> mImageBeans = PlaySingData.getPlaySingDraft().getPicResourceList();
                keyBoardPath = StoragePaths.getTanchangAssetDir().getAbsolutePath();
                audioEffectPath = PlaySingData.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);

                List<PlaySingChorusTrack> chorusTrackListForPic = PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList();
                if (PlaySingData.getExtra().isPlaySingForTA() && (chorusTrackListForPic.size() == 0 ||
                        !accompanyWav.equals(chorusTrackListForPic.get(0).getWavPath()))) {
                    chorusTrackListForPic.add(0, PlaySingData.getPlaySingDraft().getMasterAudioTrack(0));
                }

                sdkHelper.setVideoSize(false, 960, 720);

                sdkHelper.buildComposition(mImageBeans, accompanyWav,
                        PlaySingData.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                        chorusTrackListForPic, PlaySingData.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                        reverbPitchItem.getSongStyleEnum(),
                        audioEffectPath);

                sdkHelper.setVideoFxPath(keyBoardPath);
                sdkHelper.setVideoFxText(custemSongName);
                applyTrackVolume();
                sdkHelper.attachLiveWindow(liveWindow); // 设置播放窗口
                // Breaks to the shared tail, which installs the callback and starts music, unlike
                // the earlier cases that do this inline and return.
                break;
            case 0:
            case 6:
                accompanyWav = PlaySingData.getPlaySingDraft().getmOriAccomWavPath();
                audioEffectPath = PlaySingData.getPlaySingDraft().getAudioEffectPath(reverbPitchItem);

                CLog.d("VideoPromptPanelPresenter", "getPlayer: accompanyWav: %s, audioEffectPath:%s",
                        accompanyWav, audioEffectPath);

                if (!FileHelper.hasContent(accompanyWav)) {
                    CrashReport.postCatchedException(new RuntimeException(accompanyWav + " is not exist or length < 0"));
                }

                sdkHelper.setVideoSize(false, 960, 720);
                // An empty picture list means the composition has audio only. The draft's chorus
                // list is passed without the master-track insertion.
                sdkHelper.buildComposition(new ArrayList<>(), accompanyWav,
                        PlaySingData.getPlaySingDraft().getmMagicSavingLyricChordInfo(),
                        PlaySingData.getPlaySingDraft().getmPlaysingChorusTrackList(),
                        PlaySingData.getPlaySingDraft().getPlaysingAccompanyTrackList(),
                        reverbPitchItem.getSongStyleEnum(),
                        audioEffectPath);
                applyTrackVolume();
                // Uses bindLiveWindow where the other cases call attachLiveWindow.
                sdkHelper.bindLiveWindow(liveWindow);
                break;
            default:
                // Unknown types skip composition and window setup and only install the callback
                // and start music.
                setupPlayer();
                getFragment().startPlayMusic();
                return;
        }
        setupPlayer(); //监听器
        getFragment().startPlayMusic();
    }

    /**
     * Time of the last dispatch in elapsed-realtime milliseconds; it starts at 0, so the first
     * progress value passes the 50 ms check.
     */
    private long lastProgressTime = 0;

    private void dispatchProgress(float p) {
        if (PatchProxy.proxy(new Object[]{new Float(p)}, this, changeQuickRedirect, false, 19243,
                new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (progressListeners != null) {
            // The timestamp is recorded before the listeners run, and onPlayProgress compares
            // against it for the 50 ms throttle.
            lastProgressTime = SystemClock.elapsedRealtime();
            for (PresenterView view : progressListeners) {
                view.onProgress(p);
            }
        }
    }

    @Override
    public void setSoundWave(SoundWaveBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 19245,
                new Class[]{SoundWaveBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bean is kept, so setupPlayer can apply it again to later compositions.
        this.soundWave = bean;
        applySoundWave();
    }

    @Override
    public void setVideoEffect(VideoEffectBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 19246,
                new Class[]{VideoEffectBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bean is kept, so setupPlayer can apply it again to later compositions.
        this.videoEffect = bean;
        applyVideoEffect();
    }

    @Override
    public void setVolumes(float a, float b) {
        if (PatchProxy.proxy(new Object[]{new Float(a), new Float(b)}, this, changeQuickRedirect, false, 19249,
                new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both gains are stored before they are applied, so setupPlayer can apply them again to
        // later compositions.
        this.gainB = b;
        this.gainA = a;
        applyVolumeGains();
    }

    @Override
    public void setVolume(float time, boolean fromUser) {
        if (PatchProxy.proxy(new Object[]{new Float(time), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 19255, new Class[]{Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CompletePromptPanelFragment fragment = getAliveFragment();
        if (fragment == null) {
            return;
        }
        // A user drag seeks to time multiplied by 1,000,000. For example, 2.5 becomes 2,500,000,
        // and playback resumes after the seek only if the playing flag is set.
        if (fromUser) {
            sdkHelper.seekTo((long) (time * 1000 * 1000));
            if (playing) {
                sdkHelper.resumePlayback();
            }
            fragment.doneDraggingMusicSeek();
        } else {
            // A non-user call only updates the shown time. For example, 2.5 becomes 2500, shown
            // alongside the helper's timeline duration divided by 1000.
            fragment.renderPlayTime((long) (time * 1000), sdkHelper.getTimelineDuration() / 1000);
        }
    }

    @Override
    public void setPlayerCallback(PresenterView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19259,
                new Class[]{PresenterView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds even if the view is already present; a view added twice receives each progress
        // value twice.
        progressListeners.add(view);
    }

    /**
     * Implemented by views that want the clamped, throttled progress values from onPlayProgress.
     */
    public interface PresenterView {
        void onProgress(float progress);
    }
}
