/*
 * Declares the player operations that the recording completion page drives: volumes, the preview
 * window, sound-wave and video effects, reverb-pitch selection, playback control and lifecycle,
 * and editing of play-along chorus and accompaniment tracks. BasePromptPresenter implements
 * setRecord, getTrackVolume, isPlaying and moveAudioTrack and leaves the rest to its subclasses.
 */
package com.obtara.module.play.complete.tortavio.fragment.presenter;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

import java.util.List;

/**
 * 录制完成页, 封装的播放器能力
 */
public interface PlaySingPlayerControl {
    void setVolumes(float firstVolume, float secondVolume);

    void setVolume(float volume, boolean flag);

    void setLiveWindow(int type, NvsLiveWindow nvsLiveWindow, FragmentPresenter.PresenterView presenterView);

    void setSoundWave(SoundWaveBean soundWaveBean);

    void setVideoEffect(VideoEffectBean videoEffectBean);

    void setPlayerCallback(FragmentPresenter.PresenterView presenterView);

    void setRecord(Record record);

    void setReverbPitchItem(ReverbPitchItem reverbPitchItem);

    float getPlayProgress();

    void pausePlay();

    float getTrackVolume();

    void start();

    long getCurrentPosition();

    boolean isPlaying();

    boolean isReady();

    void stop();

    /**
     * In BasePromptPresenter this only stores the volume, which getTrackVolume then returns.
     */
    void moveAudioTrack(float volume);

    void onDestroy();

    void release();

    List<ReverbPitchItem> getReverbPitchItems();

    void removePlaySingAccompanyTrack(PlaySingChorusTrack playSingChorusTrack);

    void removePlaySingChorusTrack(PlaySingChorusTrack playSingChorusTrack);

    /**
     * Applies one solo flag to every stream id in the list.
     */
    void setStreamSoloStatus(List<String> streamIds, boolean solo);

    void updatePlaySingAccompanyTrack(PlaySingChorusTrack playSingChorusTrack);

    void updatePlaySingChorusTrack(PlaySingChorusTrack playSingChorusTrack);

}
