/*
 * Contract the prompt panel uses to drive playback and editing of a finished recording: setup and
 * teardown (bindLiveWindow, release, onDestroy), transport (pause, resume, seek, progress,
 * duration), audio mixing (volumes, levels, solo streams, reverb/pitch) and updates to sing-along
 * chorus and accompany tracks. Progress callbacks go through
 * VideoPromptPanelPresenter.ProgressListener, given either when binding the live window or through
 * setOnStatusListener.
 */
package com.tortavio.record.complete.fragment.presenter;

import com.tortavio.record.complete.bean.SoundWaveBean;
import com.tortavio.record.complete.bean.VideoEffectBean;
import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.meicam.sdk.NvsLiveWindow;

import java.util.List;

public interface PromptPresenterContract {
    void applyReverbPitch(ReverbPitchItem reverbPitchItem);

    void applyVideoEffect(VideoEffectBean videoEffectBean);

    void bindLiveWindow(NvsLiveWindow nvsLiveWindow, VideoPromptPanelPresenter.ProgressListener progressListener);

    long getDuration();

    float getPlayProgress();

    List<ReverbPitchItem> getReverbPitchItems();

    float getTrackVolume();

    float getVolume();

    boolean isPlaying();

    boolean isReady();

    void moveAudioTrack(float f);

    void onDestroy();

    void pausePlayback();

    void release();

    void removePlaySingAccompanyTrack(PlaySingChorusTrack playSingChorusTrack);

    void removePlaySingChorusTrack(PlaySingChorusTrack playSingChorusTrack);

    void resumePlayback();

    void seekToStart();

    void setAudioLevels(float f, float f2);

    void setEffectVolume(float f, boolean z);

    void setOnStatusListener(VideoPromptPanelPresenter.ProgressListener progressListener);

    /**
     * BasePromptPresenter implements this by storing the record and then calling its
     * onRecordChanged hook.
     */
    void setRecord(KtvRecord ktvRecord);

    void setSoundWave(SoundWaveBean soundWaveBean);

    void setStreamSoloStatus(List<String> list, boolean z);

    void updatePlaySingAccompanyTrack(PlaySingChorusTrack playSingChorusTrack);

    void updatePlaySingChorusTrack(PlaySingChorusTrack playSingChorusTrack);
}
