/*
 * Drives a video preview of a finished sing-along recording through a MeiSheSdkHelper player, for
 * the fragment that shows it. bindLiveWindow builds a composition that depends on the play-sing
 * mode. It copies the draft's vocal tracks, and in KTV mode 1 also the chorus tracks, then hands
 * them to the player with the accompaniment, lyrics and reverb style. It then attaches the live
 * window and calls setupPlayer, which re-applies the stored video effect, sound wave, track
 * balance, gains and audio effect, and installs the player callback. The setters store a value in
 * a field and push it to the player at once, so values set before binding are replayed by
 * setupPlayer. Progress from the callback is thinned and passed to every registered
 * ProgressListener.
 */
package com.tortavio.record.complete.fragment.presenter;

import android.os.SystemClock;

import app.base.AppGlobals;

import com.tortavio.record.complete.bean.SoundWaveBean;
import com.tortavio.record.complete.bean.VideoEffectBean;
import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.record.complete.fragment.CompleteMVPromptPanelFragment;
import com.tortavio.record.complete.fragment.CompletePromptPanelFragment;
import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.record.manager.effect.reverb.ReverbPitchManager;
import com.tortavio.record.f.RecordFileHelper;
import com.tortavio.record.util.ChorusStrategyUtils;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.newplayer.CBMediaPlayerCallBack;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.module.play.chorus.merge.MeiSheSdkHelper;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频演唱 合成控制面板
 */

public class VideoPromptPanelPresenter extends BasePromptPresenter {

    /**
     * Robust hot-patch hook. Most methods first call PatchProxy.proxy with their own id and return
     * early, with the patched result, when isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor and released through release4 by both onDestroy and release.
     * Neither of them sets it to null.
     */
    private MeiSheSdkHelper player;
    // 控制progress调用频繁
    private long lastProgressTime = 0;
    /**
     * Filled by bindLiveWindow, which skips a listener already present, and by
     * setOnStatusListener, which allows duplicates. Emptied by release.
     */
    private List<ProgressListener> progressListeners = new ArrayList<>();

    /**
     * A null value means no overlay. It is applied when set through
     * applyVideoEffect(VideoEffectBean) and again whenever setupPlayer runs.
     */
    private VideoEffectBean videoEffect;
    /**
     * A null value means no sound-wave effect. It is applied when set through setSoundWave and
     * again in setupPlayer.
     */
    private SoundWaveBean soundWave;
    /**
     * Passed with accompanyVolume to setAudioFxGains. Both stay 0 until setAudioLevels is called.
     */
    protected float vocalVolume;
    protected float accompanyVolume;

    protected int accompanyType;
    /**
     * Filled by setRecord. bindLiveWindow reads its own paths from the session draft, and its
     * local audioEffectPath hides the field below.
     */
    protected String accompanyWavPath;
    protected String audioEffectPath;

    /**
     * Compared with incoming progress in the callback's throttle check. A change smaller than 0.1
     * from this value is always dispatched.
     */
    protected float lastProgress;

    /**
     * Read from the session when the live window is bound. Only 201, 202 and 203 build a
     * composition.
     */
    int playSingMode;

    public interface ProgressListener {
        void onProgress(float progress);
    }

    /**
     * Compile callbacks are cleared at once, so this presenter only previews and receives no
     * compile events from the player.
     */
    public VideoPromptPanelPresenter(CompleteMVPromptPanelFragment completeMVPromptPanelFragment) {
        super(completeMVPromptPanelFragment);
        player = new MeiSheSdkHelper(AppGlobals.get());
        player.setCompileCallbacks((NvsStreamingContext.CompileCallback) null, (NvsStreamingContext.CompileCallback2) null);
    }

    /**
     * Reads the chorus info and chorus model from the session extra. Callers use elements 0 and 1,
     * so the returned array must hold at least two lists.
     */
    private ArrayList<StrategyPairs>[] buildChorusStrategyPairs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2349, new Class[0], ArrayList[].class);
        if (result.isSupported) {
            return (ArrayList[]) result.result;
        }
        ArrayList<StrategyPairs>[] strategyPairs = ChorusStrategyUtils.buildChorusStrategies(PlaySingSession.getExtra().getChorusModel().getMetaBean().getChorusInfo(), PlaySingSession.getExtra().getChorusModel());
        return strategyPairs;
    }

    /**
     * Pushes each stored setting to the player in a fixed order, then installs the playback
     * callback. bindLiveWindow calls it only after the composition is built and the live window is
     * attached.
     */
    private void setupPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        applyVideoEffect();
        applySoundWave();
        applyStreamSettings();
        applyVolumeGain();
        applyAudioEffect();


        // Only onPlayProgress forwards anything to listeners. The other callbacks just write to
        // the log.
        player.setPlayerCallback(new CBMediaPlayerCallBack() {
            @Override
            public void onMetadata() {
            }

            @Override
            public void onError(int error) {
                if (PatchProxy.proxy(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 2381, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                CLog.e("VideoPromptPanelPresenter", "onError: " + error);
            }

            @Override
            public void onStopSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2382, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                CLog.d("VideoPromptPanelPresenter", "onStopSuccess");
            }

            @Override
            public void onPlayProgress(float progress) {
                if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2379, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Negative progress is clamped to 0, so listeners never see a value below zero.
                if (progress < 0) progress = 0;
                // Progress is dispatched when more than 50 ms have passed since the last dispatch,
                // when it is within 0.001 of zero, or when it is within 0.1 of lastProgress. For
                // example, a value of 0.0005 arriving 30 ms after a dispatch passes, while 5.0
                // against a lastProgress of 2.0 at 30 ms is dropped.
                if (SystemClock.elapsedRealtime() - lastProgressTime > 50 ||
                        Math.abs(0 - progress) < 0.001 ||
                        Math.abs(progress - lastProgress) < 0.1) {
                    dispatchProgress(progress);
                }
            }

            @Override
            public void onPlayEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2380, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                CLog.d("VideoPromptPanelPresenter", "onPlayEnd");
            }

            @Override
            public void onFirstFrame() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2378, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                CLog.i("VideoPromptPanelPresenter", "onFirstFrame: ");
            }
        });
    }

    /**
     * Does nothing until a reverb item is chosen. The effect path is taken from the session draft
     * for that item, not from the audioEffectPath field.
     */
    private void applyAudioEffect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2347, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (reverbPitchItem != null) {
            player.setAudioEffectStyle(reverbPitchItem.getSongStyleEnum(),
                    PlaySingSession.getKtvDraft().getAudioEffectPath(reverbPitchItem));
        }
    }

    /**
     * Sends the inherited trackVolume balance to the player. It runs both during binding and after
     * every moveAudioTrack call.
     */
    private void applyStreamSettings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2353, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.moveAudioTrack(trackVolume);
    }

    private void applySoundWave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2356, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // soundWave.id selects the effect, and particleId is resolved to a directory through
        // RecordFileHelper.getRecordDir.
        if (soundWave != null) {
            player.setVideoFxAt(soundWave.id, RecordFileHelper.getRecordDir(soundWave.particleId));
        }
    }

    private void applyVideoEffect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2357, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The effect path is resolved under the cache directory and passed to the player as an
        // absolute path.
        if (videoEffect != null) {
            player.setVideoFxOverlay(RecordFileHelper.getCacheDir(videoEffect.path).getAbsolutePath());
        }
    }

    /**
     * Applies the vocal and accompaniment gains first. It then reads the player's volume, which is
     * only logged when it is above zero.
     */
    private void applyVolumeGain() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.setAudioFxGains(vocalVolume, accompanyVolume);
        float masterUserChangedVolumeGainScale = getVolume();
        if (masterUserChangedVolumeGainScale > 0) {
            CLog.d("bruce", "updateVolumn masterUserChangedVolumeGainScale = " + masterUserChangedVolumeGainScale);
        }
    }

    @Override
    public float getPlayProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2367, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        return getDuration() / 1000f;
    }

    @Override
    public void pausePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2363, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CompletePromptPanelFragment completePromptPanelFragment = getLiveFragment();
        if (completePromptPanelFragment == null) {
            return;
        }
        player.resumePlayback();
        playing = true;
    }

    @Override
    public void resumePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2364, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.pausePlayback();
        playing = false;
    }

    @Override
    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2366, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Converts the timeline length to a thousandth of its unit with integer division, so
        // 183,000,999 becomes 183,000.
        return player.getTimelineDuration() / 1000;
    }

    @Override
    public boolean isReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2362, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Works as a play/pause toggle for the live fragment and returns the new playing flag.
        // With no live fragment it returns false and changes nothing.
        CompleteMVPromptPanelFragment completeMVPromptPanelFragment = (CompleteMVPromptPanelFragment) getLiveFragment();
        if (completeMVPromptPanelFragment == null)
            return false;

        // When playing, it clears the flag, calls resumePlayback and shows the pause state.
        // Otherwise it calls pausePlayback, continues the music, sets the flag and shows the play
        // state.
        if (playing) {
            playing = false;
            resumePlayback();
            completeMVPromptPanelFragment.renderPauseState();
        } else {
            pausePlayback();
            completeMVPromptPanelFragment.continuePlayMusic();
            playing = true;
            completeMVPromptPanelFragment.renderPlayState();
        }
        return playing;
    }

    @Override
    public void seekToStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2361, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the playing flag and stops the player before the fragment's onPause runs. The
        // fragment call is skipped when no live fragment exists.
        playing = false;
        player.stopPlayback();
        CompleteMVPromptPanelFragment completeMVPromptPanelFragment = (CompleteMVPromptPanelFragment) getLiveFragment();
        if (completeMVPromptPanelFragment != null)
            completeMVPromptPanelFragment.onPause();
    }

    @Override
    public float getVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2360, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        // Returns whatever volume the player reports. applyVolumeGain reads this value for its
        // log.
        return player.getAudioVolume();
    }

    @Override
    public void moveAudioTrack(float audioWeight) {
        if (PatchProxy.proxy(new Object[]{new Float(audioWeight)}, this, changeQuickRedirect, false, 2348, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass stores the new balance first, because applyStreamSettings reads
        // trackVolume.
        super.moveAudioTrack(audioWeight);
        applyStreamSettings();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2376, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        CLog.d("VideoPromptPanelPresenter", "onDestroy---------");

        // The callback is removed before release4, so no progress or error events reach this
        // presenter after destruction.
        if (player != null) {
            player.setPlayerCallback(null);
            player.release4();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Empties the listener list before releasing the player. The player field still points at
        // the released helper afterwards.
        progressListeners.clear();
        player.release4();
    }

    @Override
    public void removePlaySingAccompanyTrack(PlaySingChorusTrack track) {
        if (PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 2375, new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both the accompaniment and the chorus removal go through the same removeChorusTrack
        // call. A null track or a null player is ignored.
        if (player != null && track != null)
            player.removeChorusTrack(track);
    }

    @Override
    public void removePlaySingChorusTrack(PlaySingChorusTrack track) {
        if (PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 2371, new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null && track != null)
            player.removeChorusTrack(track);
    }

    @Override
    public void setStreamSoloStatus(List<String> streamIdList, boolean solo) {
        if (PatchProxy.proxy(new Object[]{streamIdList, new Byte(solo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2372, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            // Hands the stream ids and the solo flag straight to setAudioClipList.
            player.setAudioClipList(streamIdList, solo);
        }
    }

    @Override
    public void updatePlaySingAccompanyTrack(PlaySingChorusTrack track) {
        if (PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 2374, new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        // An accompaniment track goes to the left chorus slot, and updatePlaySingChorusTrack sends
        // a chorus track to the right slot.
        if (player != null && track != null)
            player.setChorusTrackLeft(track);
    }

    @Override
    public void updatePlaySingChorusTrack(PlaySingChorusTrack track) {
        if (PatchProxy.proxy(new Object[]{track}, this, changeQuickRedirect, false, 2370, new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null && track != null)
            player.setChorusTrackRight(track);
    }


    @Override
    public void setRecord(KtvRecord record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 2344, new Class[]{KtvRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        // accompanyType comes from the static RecordFileHelper.sessionIndex and selects the record
        // file path that is stored as audioEffectPath.
        super.setRecord(record);
        accompanyType = RecordFileHelper.sessionIndex;
        int sampleRate = RecordFileHelper.sampleRate;
        accompanyWavPath = record.getKtvDraft().getmOriAccomWavPath();
        audioEffectPath = RecordFileHelper.getInstance().getRecordFilePath(accompanyType);
    }

    @Override
    public List<ReverbPitchItem> getReverbPitchItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2345, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A new list is built on each call, so callers may change it without touching
        // ReverbPitchManager's items.
        ArrayList<ReverbPitchItem> pitchItems = new ArrayList<>();
        ReverbPitchManager.getInstance().appendItems(pitchItems);
        return pitchItems;
    }

    @Override
    public void applyReverbPitch(ReverbPitchItem pitchItem) {
        if (PatchProxy.proxy(new Object[]{pitchItem}, this, changeQuickRedirect, false, 2346, new Class[]{ReverbPitchItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // The item is stored first, because applyAudioEffect and later bindLiveWindow both read
        // reverbPitchItem.
        reverbPitchItem = pitchItem;
        applyAudioEffect();
    }

    @Override
    public void bindLiveWindow(NvsLiveWindow liveWindow, ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{liveWindow, progressListener}, this, changeQuickRedirect, false, 2350, new Class[]{NvsLiveWindow.class, ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        playSingMode = PlaySingSession.getPlaySingMode();
        String accompanyWav = PlaySingSession.getKtvDraft().getmOriAccomWavPath();
        String audioEffectPath = PlaySingSession.getKtvDraft().getAudioEffectPath(reverbPitchItem);
        CLog.d("VideoPromptPanelPresenter", "startPlayer: accompanyWav: %s, audioEffectPath:%s",
                accompanyWav, audioEffectPath);

        // A missing or empty accompaniment file is reported to the crash reporter as a caught
        // exception, and binding goes on anyway.
        if (!FileHelper.hasContent(accompanyWav))
            CrashReport.postCatchedException(new RuntimeException(accompanyWav + " is not exist or length < 0"));

        // Re-binding with the same listener does not register it twice.
        if (!progressListeners.contains(progressListener))
            progressListeners.add(progressListener);

        // The mode picks both the video size and the composition source. Any other mode builds no
        // composition but still attaches the window and starts the music.
        switch (playSingMode) {
            case 201:
                // Mode 201 uses a 960×720 frame built from the draft's picture list.
                player.setVideoSize(false, 960, 720);
                // The copy keeps the draft's own vocal list unchanged when chorus tracks are
                // added.
                List<PlaySingChorusTrack> vocalMergeTracks = new ArrayList<>(PlaySingSession.getKtvDraft().getVocalAudioTrackList());
                if (PlaySingSession.getKtvMode() == 1) {
                    ArrayList<StrategyPairs>[] strategyPairs = buildChorusStrategyPairs();
                    // Element 0 and element 1 are passed as the two strategy lists, in that order.
                    player.setStrategyPairs(strategyPairs[0], strategyPairs[1]);
                    // This branch adds chorus tracks into a copy of the draft's vocal tracks.
                    // Modes 202 and 203 also copy the draft's vocal tracks into a new list first.
                    vocalMergeTracks.addAll(PlaySingSession.getKtvDraft().getChorusTrackList());
                }
                // reverbPitchItem is read here without a null check. In modes 201–203 a reverb
                // item must already be set before binding.
                player.buildComposition(PlaySingSession.getKtvDraft().getPicResourceList(),
                        accompanyWav,
                        PlaySingSession.getKtvDraft().getmKTVSavingLyricChordInfo(), vocalMergeTracks,
                        PlaySingSession.getKtvDraft().getAccompanyTrackList(),
                        reverbPitchItem.getSongStyleEnum(),
                        audioEffectPath);
                break;
            case 202:
                // Mode 202 uses the same 960×720 frame as mode 201, but composes from the draft's
                // GIF path.
                player.setVideoSize(false, 960, 720);
                List<PlaySingChorusTrack> allVocalAudioTrackList1 = new ArrayList<>();
                allVocalAudioTrackList1.addAll(PlaySingSession.getKtvDraft().getVocalAudioTrackList());
                if (PlaySingSession.getKtvMode() == 1) {
                    allVocalAudioTrackList1.addAll(PlaySingSession.getKtvDraft().getChorusTrackList());
                    ArrayList<StrategyPairs>[] strategyPairs = buildChorusStrategyPairs();
                    player.setStrategyPairs(strategyPairs[0], strategyPairs[1]);
                }
                player.composeWithChorus(PlaySingSession.getKtvDraft().getGifPath(),
                        accompanyWav,
                        PlaySingSession.getKtvDraft().getmKTVSavingLyricChordInfo(),
                        allVocalAudioTrackList1,
                        PlaySingSession.getKtvDraft().getAccompanyTrackList(),
                        reverbPitchItem.getSongStyleEnum(),
                        audioEffectPath);
                break;
            case 203:
                // Mode 203 uses a 720×900 frame and composes from the draft's original MP4.
                player.setVideoSize(false, 720, 900);
                List<PlaySingChorusTrack> allVocalAudioTrackList2 = new ArrayList<>();
                allVocalAudioTrackList2.addAll(PlaySingSession.getKtvDraft().getVocalAudioTrackList());
                if (PlaySingSession.getKtvMode() == 1) {
                    allVocalAudioTrackList2.addAll(PlaySingSession.getKtvDraft().getChorusTrackList());
                    ArrayList<StrategyPairs>[] strategyPairs = buildChorusStrategyPairs();
                    player.setStrategyPairs(strategyPairs[0], strategyPairs[1]);
                }

                player.composeWithChorus(PlaySingSession.getKtvDraft().getmOriMp4Path(),
                        accompanyWav,
                        PlaySingSession.getKtvDraft().getmKTVSavingLyricChordInfo(),
                        allVocalAudioTrackList2,
                        PlaySingSession.getKtvDraft().getAccompanyTrackList(),
                        reverbPitchItem.getSongStyleEnum(),
                        audioEffectPath);
                break;

            default:
                break;
        }

        String assetDir = StoragePaths.getVideoFxAssetDir().getAbsolutePath();
        // Video-effect assets are loaded from the shared storage directory, and the song name is
        // set as the effect's text.
        player.setVideoFxPath(assetDir);
        player.setVideoFxText(PlaySingSession.getSong().getName());
        applyStreamSettings();
        // The live window is attached after the composition exists. setupPlayer then applies
        // effects to that timeline before the fragment starts the music.
        player.attachLiveWindow(liveWindow);
        setupPlayer();
        getFragment().startPlayMusic();
    }

    private void dispatchProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2352, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The time is stamped before the listeners are called, so the 50 ms window in
        // onPlayProgress is measured from this dispatch.
        if (progressListeners != null) {
            lastProgressTime = SystemClock.elapsedRealtime();
            for (ProgressListener progressListener : progressListeners) {
                progressListener.onProgress(progress);
            }
        }
    }

    @Override
    public void setSoundWave(SoundWaveBean sound) {
        if (PatchProxy.proxy(new Object[]{sound}, this, changeQuickRedirect, false, 2354, new Class[]{SoundWaveBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Storing the bean lets setupPlayer replay it after binding, and the apply call shows it
        // at once if a timeline already exists.
        this.soundWave = sound;
        applySoundWave();
    }

    @Override
    public void applyVideoEffect(VideoEffectBean video) {
        if (PatchProxy.proxy(new Object[]{video}, this, changeQuickRedirect, false, 2355, new Class[]{VideoEffectBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.videoEffect = video;
        applyVideoEffect();
    }

    @Override
    public void setAudioLevels(float vocal, float accompany) {
        if (PatchProxy.proxy(new Object[]{new Float(vocal), new Float(accompany)}, this, changeQuickRedirect, false, 2358, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both gains are stored before applyVolumeGain pushes them together.
        this.accompanyVolume = accompany;
        this.vocalVolume = vocal;
        applyVolumeGain();
    }

    @Override
    public void setEffectVolume(float percent, boolean userChangeSeek) {
        if (PatchProxy.proxy(new Object[]{new Float(percent), new Byte(userChangeSeek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2365, new Class[]{Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a live fragment, neither a seek nor a time update happens.
        CompletePromptPanelFragment fragment = getLiveFragment();
        if (fragment == null) {
            return;
        }
        // A user drag seeks the player to the value scaled by 1,000,000 and resumes only if the
        // presenter was playing. Otherwise the fragment shows the value scaled by 1,000 against
        // the duration, so 12.5 becomes a seek to 12,500,000 or a shown time of 12,500.
        if (userChangeSeek) {
            player.seekTo((long) (percent * 1000f * 1000f));
            if (playing) {
                player.resumePlayback();
            }
            fragment.doneDraggingMusicSeek();
        } else {
            fragment.renderPlayTime((long) (percent * 1000f), player.getTimelineDuration() / 1000);
        }

    }

    @Override
    public void setOnStatusListener(ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{progressListener}, this, changeQuickRedirect, false, 2369, new Class[]{ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike bindLiveWindow, this adds without checking, so one listener can be notified more
        // than once per dispatch.
        progressListeners.add(progressListener);
    }

}
