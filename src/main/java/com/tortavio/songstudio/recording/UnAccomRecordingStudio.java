/*
 * Records the singer's voice alone, with no accompaniment track. initRecordingResource takes a
 * recorder service from the factory for the chosen implementation type, gives it metadata and sets
 * up its audio processor before setting the record mode and pitch correction. startRecording then
 * starts that service and passes the raw and output paths to the Songstudio engine. The inherited
 * recorderService field is shared by every method, and startRecording uses it without a null
 * check, so init must run first. destroyRecordingResource clears the field, after which the state
 * queries return false.
 */
package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.exception.InitRecorderFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.factory.RecorderServiceFactory;

public class UnAccomRecordingStudio extends RecordingStudio {

    public UnAccomRecordingStudio(RecordingImplType recordingImplType) {
        super(recordingImplType);
    }

    @Override
    public void destroyRecordingResource() {
        if(recorderService!=null){
            recorderService.stop();
            // The service is stopped before its processor is destroyed; nulling the field makes a
            // second destroy call do nothing.
            recorderService.destoryAudioRecorderProcessor();
            recorderService = null;
        }
    }

    @Override
    public int getAccompanySampleRate() {
        // There is no accompaniment in this mode, so its sample rate is reported as 0.
        return 0;
    }

    @Override
    protected RecorderService.RecordMode getRecordMode() {
        return RecorderService.RecordMode.UNACCOM_AUDIO;
    }

    @Override
    public void initRecordingResource() throws RecordingStudioException {

        recorderService = RecorderServiceFactory.getInstance().getRecorderService(recordingImplType);

        recorderService.initMetaData(getRecordExtraMetaDataDefault());

        // If the processor cannot be set up, init stops here, before the record mode and pitch
        // correction are initialized.
        if (!recorderService.initAudioRecorderProcessor()) {
            // 音频处理器初始化失败
            throw new InitRecorderFailException();
        }
        initRecordMode();
        initializePitchCorrection();
    }

    @Override
    public boolean isPaused() {
        if (recorderService != null)
            return recorderService.isPaused();
        return false;
    }

    @Override
    public boolean isStart() {
        if (recorderService != null)
            return recorderService.isStart();
        else return false;
    }

    @Override
    public boolean isStartOffset() {
        return false;
    }

    @Override
    public void pause() {
        if (recorderService != null)
            recorderService.pause();
    }

    @Override
    public void seekPosition(float positionA, float positionA2, float positionB) {
        if (recorderService != null)
            recorderService.continueRecord();
    }

    @Override
    public void startRecording(String songName, String recordRawPath, String outputPath, AudioEffect effect)
            throws RecordingStudioException {
        this.recordRawPath = recordRawPath;// 录制原声路径
        try {
            // Any exception from start becomes StartRecordingException, so the engine is never
            // told to record.
            recorderService.start();
        } catch (Exception e) {
            throw new StartRecordingException();
        }
        // Passes an empty accompaniment path and a 0 accompaniment rate, with the recorder's own
        // rate for the vocal.
        Songstudio.getInstance().startRecording(isNeedVocalDetect, "", songName, recordRawPath, outputPath, true, 0,
                recorderService.getSampleRate(), effect);

    }


}
