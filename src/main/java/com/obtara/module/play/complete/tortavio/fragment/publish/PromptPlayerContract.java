/*
 * Operations a prompt panel player exposes. They cover setup from a record and reverb/pitch item,
 * mix and track volumes, and binding an NvsLiveWindow with a progress listener. They also cover
 * playback control, accompaniment and chorus track updates, stream soloing, visual extras and
 * teardown. BasePromptPresenter implements setRecord, isPlaying, getVolume and moveAudioTrack and
 * leaves the rest to subclasses.
 */
package com.obtara.module.play.complete.tortavio.fragment.publish;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

import java.util.List;

public interface PromptPlayerContract {

    void setReverbPitchItem(ReverbPitchItem reverbPitchItem);

    void setRecord(Record record);

    void setMixVolumes(float aClipVolume, float steamVolume);

    void setTrackVolume(float volume, boolean b);

    /**
     * The listener type is nested in VideoPromptPanelPresenter, and the same type is accepted by
     * setListener.
     */
    void attachLiveWindow(int i, NvsLiveWindow nvsLiveWindow, VideoPromptPanelPresenter.ProgressListener listener);

    boolean isReady();

    void reset();

    float getProgress();

    //----------音乐播放相关----------------------

    void pausePlayback();

    /**
     * In BasePromptPresenter this reflects the playing field that subclasses maintain.
     */
    boolean isPlaying();

    void resumePlayback();

    long getPlaybackPosition();

    /**
     * Update and remove come in pairs for both the accompaniment track and the chorus track. Each
     * takes the PlaySingChorusTrack it acts on.
     */
    void updatePlaySingAccompanyTrack(PlaySingChorusTrack accompanyTrack);

    void removePlaySingAccompanyTrack(PlaySingChorusTrack accompanyTrack);

    void updatePlaySingChorusTrack(PlaySingChorusTrack chorusTrack);

    void removePlaySingChorusTrack(PlaySingChorusTrack chorusTrack);

    /**
     * Takes the stream ids to solo together with a flag for whether muting is needed.
     */
    void setStreamSoloStatus(List<String> soloStreamIds, boolean needMute);

    //----------音乐播放相关----------------------

    void moveAudioTrack(float volume);

    /**
     * In BasePromptPresenter this returns the last value given to moveAudioTrack.
     */
    float getVolume();

    void release();

    void onDestroy();

    List<ReverbPitchItem> getReverbPitchItems();

    void setListener(VideoPromptPanelPresenter.ProgressListener listener);

    void setSoundWave(SoundWaveBean soundWaveBean);

    void setVideoEffect(VideoEffectBean videoEffectBean);

}
