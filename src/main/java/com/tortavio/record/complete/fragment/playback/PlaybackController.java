/*
 * Contract for playback of a completed recording. It loads a KtvRecord and attaches a live preview
 * window with a callback. It applies sound-wave, video-effect, reverb/pitch and volume settings
 * and adds or removes play-sing chorus and accompaniment tracks. It also reports progress,
 * position, length and readiness, and runs start, pause, stop, release and destroy.
 */
package com.tortavio.record.complete.fragment.playback;

import com.tortavio.record.complete.bean.SoundWaveBean;
import com.tortavio.record.complete.bean.VideoEffectBean;
import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.meicam.sdk.NvsLiveWindow;

import java.util.List;

public interface PlaybackController {
    void setSoundWave(SoundWaveBean item);
    void setVideoEffect(VideoEffectBean item);
    void setStreamSoloStatus(List<String> keys, boolean solo);
    void updatePlaySingChorusTrack(PlaySingChorusTrack track);
    void updatePlaySingAccompanyTrack(PlaySingChorusTrack playSingChorusTrack);
    void removePlaySingAccompanyTrack(PlaySingChorusTrack playSingChorusTrack);
    void removePlaySingChorusTrack(PlaySingChorusTrack playSingChorusTrack);
    void setCallback(RoomGiftPresenter.Callback callback);
    void setVolumes(float accVolume, float pitchValue);
    void setTrackVolume(float pitchValue, boolean enabled);
    void attachLiveWindow(NvsLiveWindow liveWindow, RoomGiftPresenter.Callback callback);
    float getProgress();
    long getCurrentPosition();
    float getAudioLength();
    boolean isPlaying();
    float getTrackPosition();
    void setReverbPitchItem(ReverbPitchItem item);
    List<ReverbPitchItem> getReverbPitchItems();
    boolean isReady();
    void setRecord(KtvRecord record);
    void start();
    void pause();
    void stop();
    void release();
    /**
     * BasePlaybackPresenter stores dx directly as the new track position, which getTrackPosition
     * then returns unchanged.
     */
    void moveAudioTrack(float dx);
    void onDestroy();
}
