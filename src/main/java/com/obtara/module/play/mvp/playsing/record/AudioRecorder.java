/*
 * Audio-only recorder that passes each call on to a RecordingStudio given through
 * setRecordingStudio. The listener, headset, earphone volume, init and stop calls do nothing while
 * no studio is set, and getSampleRate returns 0. startRecording, setVocalDetect and the other
 * getters call the studio directly, so they need setRecordingStudio first. The video start
 * override does nothing.
 */
package com.obtara.module.play.mvp.playsing.record;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.RecordingStudio;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.service.IRecorderListener;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.play.mvp.playsing.record.recording.external.KaraokeHelperFactory;

import java.util.ArrayList;

public class AudioRecorder extends RecorderBase {
    private RecordingStudio recordingStudio;

    public void setRecordingStudio(RecordingStudio recordingStudio) {
        // Runs the SDK initializer's check before storing the studio. The studio argument itself
        // is stored as given.
        SongstudioInitor.getInstance(ArmsUtils.getContext()).check();
        this.recordingStudio = recordingStudio;
    }

    @Override
    public void setRecorderListener(IRecorderListener listener) {
        if (recordingStudio == null) {
            return;
        }
        recordingStudio.setRecorderListener(listener);
    }

    @Override
    public void startVideoRecording(String input, String outputPath, int previewVolume, AudioEffect audioEffect, boolean useMediaCodec) throws RecordingStudioException {

    }

    @Override
    public void startRecording(String instrumental, String offset, String audioDelay, AudioEffect audioEffect) throws RecordingStudioException {
        recordingStudio.startRecording(instrumental, offset, audioDelay, audioEffect);
    }

    @Override
    public void setHeadset(boolean connected) {
        if (recordingStudio != null) {
            // For this one external model reported by KaraokeHelperFactory, the studio is always
            // told that no headset is connected, whatever the caller passes.
            if (KaraokeHelperFactory.getExternalModel() == KaraokeHelperFactory.ExternalModel.HUAWEI) {
                connected = false;
            }
            recordingStudio.headset(connected);
        }
    }

    @Override
    public void destroyResource() {
        try {
            // Any exception, including one raised when no studio was set, is swallowed, so this
            // teardown never throws to its caller.
            recordingStudio.destroyRecordingResource();
        } catch (Exception e) {
        }
    }

    @Override
    public void setEarphoneVolume(float earphoneVolume) {
        if (recordingStudio != null){
            recordingStudio.setEarphoneVolume(earphoneVolume);
        }
    }

    @Override
    public int getRecordDuration() {
        return recordingStudio.calRecordDuration();
    }

    public void setVocalDetect(boolean isNeedVocalDetect) {
        recordingStudio.setIsNeedVocalDetect(isNeedVocalDetect);
    }

    @Override
    public int getMergeProgress() {
        return recordingStudio.getMergeProgressInRecording();
    }

    @Override
    public int getSampleRate() {
        // The only getter that guards against a missing studio. It reports a rate of 0 instead.
        return recordingStudio != null ? recordingStudio.getRecordSampleRate() : 0;
    }

    @Override
    public ArrayList<Float> getVocalWave() {
        return recordingStudio.getVocalWave();
    }

    @Override
    public void initResource() throws RecordingStudioException {
        if (recordingStudio != null) {
            recordingStudio.initRecordingResource();

            // After the resources are set up, one external model also turns on the studio's
            // hardware flag.
            if (KaraokeHelperFactory.ExternalModel.VIVO_NEW == KaraokeHelperFactory.getExternalModel()) {
                recordingStudio.setVivoHardware(true);
            }
        }
    }

    @Override
    public boolean isMergeFinished() {
        return recordingStudio.isFinishedMergeInRecording();
    }

    @Override
    public boolean isStarted() {
        return recordingStudio.isStart();
    }

    @Override
    public void stopRecording() {
        if (recordingStudio != null) {
            recordingStudio.stopRecording();
        }
    }

    @Override
    public void stopSongstudio() {
        if (recordingStudio != null) {
            recordingStudio.stopSongstudioRecord();
        }
    }
}
