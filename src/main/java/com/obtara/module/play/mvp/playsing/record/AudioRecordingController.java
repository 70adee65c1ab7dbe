/*
 * Adapts a RecordingStudio to the BaseRecordingController contract for audio-only recording by
 * forwarding each call to the single studio field. The studio has to be supplied through
 * setRecordingStudio first. init, the two stop methods, openEarphoneEcho and the earphone and
 * headset setters do nothing while it is null. getSampleRate returns 0 in that case, and the
 * remaining queries and startAudioRecording dereference it directly. release tears the studio's
 * resources down and discards any exception.
 */
package com.obtara.module.play.mvp.playsing.record;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.recording.RecordingStudio;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.earphone.KaraokeHelperFactory;

import java.util.ArrayList;

public class AudioRecordingController extends BaseRecordingController {
    /**
     * Null until setRecordingStudio runs, and every method reads it from here.
     */
    private RecordingStudio recordingStudio;

    public void setRecordingStudio(RecordingStudio recordingStudio) {
        // The SDK initializer's check runs with the app context before the studio is stored, so if
        // that call throws, the field keeps its previous value.
        SongstudioInitor.getInstance(ArmsUtils.getContext()).check();
        this.recordingStudio = recordingStudio;
    }

    @Override
    public void release() {
        // Passes false to destroyRecordingResource. Any exception, including one caused by an
        // unset studio, is swallowed, so release can be called in any state.
        try {
            recordingStudio.destroyRecordingResource(false);
        } catch (Exception e) {
        }
    }

    @Override
    public int getMergeProgress() {
        return recordingStudio.getMergeProgressInRecording();
    }

    @Override
    public int getSampleRate() {
        // Yields 0 instead of failing when getSampleRate is asked before any studio has been set.
        return recordingStudio == null ? 0 : recordingStudio.getRecordSampleRate();
    }

    @Override
    public ArrayList<VocalSegment> getVocalSegments() {
        return recordingStudio.getVocalSegments();
    }

    @Override
    public ArrayList<Float> getVocalWave() {
        return recordingStudio.getVocalWave();
    }

    @Override
    public void init() throws RecordingStudioException {
        if (recordingStudio != null) {
            recordingStudio.initRecordingResource();
            // The vivo hardware flag is applied only after initRecordingResource returns; if that
            // throws RecordingStudioException, the flag is skipped and the exception reaches the
            // caller.
            if (KaraokeHelperFactory.ExternalModel.VIVO_NEW == KaraokeHelperFactory.detectExternalModel()) {
                recordingStudio.setVivoHardware(true);
            }
        }
    }

    @Override
    public boolean isFinishedMerge() {
        return recordingStudio.isFinishedMergeInRecording();
    }

    @Override
    public boolean isStart() {
        return recordingStudio.isStart();
    }

    @Override
    public void stopRecording() {
        if (recordingStudio != null)
            recordingStudio.stopRecording();
    }

    @Override
    public void stopSongstudioRecord() {
        if (recordingStudio != null)
            recordingStudio.stopSongstudioRecord();
    }


    @Override
    public void startAudioRecording(String heardfile,
                                    String resourcePath,
                                    String videoOutputPath,
                                    AudioEffect audioEffect) throws RecordingStudioException {
        // Needs a studio set beforehand, and a RecordingStudioException from startRecording
        // propagates unchanged.
        recordingStudio.startRecording(heardfile, resourcePath, videoOutputPath, audioEffect);
    }

    @Override
    public void startVideoRecording(String heardfile,
                                    String resourcePath,
                                    int videoBitRate,
                                    AudioEffect audioEffect,
                                    boolean recordVideo) throws RecordingStudioException {

    }

    @Override
    public void openEarphoneEcho(boolean openEffect) {
        if (recordingStudio != null) {
            recordingStudio.openEarphoneEchoEffect(openEffect);
        }
    }

    /**
     * Not part of the base contract, so callers need the concrete type, and the studio must
     * already be set.
     */
    public void setNeedVocalDetect(boolean isNeedVocalDetect) {
        recordingStudio.setIsNeedVocalDetect(isNeedVocalDetect);
    }

    @Override
    public int getRecordDuration() {
        return recordingStudio.calRecordDuration();
    }

    @Override
    public void setEarphoneVolume(float volume) {
        if (recordingStudio != null) {
            recordingStudio.setEarphoneVolume(volume);
        }
    }

    @Override
    public void setHeadset(boolean isHeadset) {
        if (recordingStudio != null) {
            recordingStudio.headset(isHeadset);
        }
    }
}
