/*
 * Process-wide singleton recorder that adds a second "wet" capture, through the controller from
 * LenovoVideoAudioRecordController.getInstance, to the inherited recorder. setWetAudioParam stores
 * the capture source and output path, and initMetaData hands them to the controller after the base
 * setup. start and stop act on the base recorder first, then on the wet controller.
 */
package com.tortavio.songstudio.recording.service.impl.lenovo;

import com.tortavio.songstudio.recording.RecordExtraMetaData;
import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;

public class LenovoVideoAudioRecorderServiceImpl extends AudioRecordRecorderServiceImpl {

    /**
     * Created eagerly; the constructor is protected, so outside code gets this object through
     * getInstance.
     */
    private final static LenovoVideoAudioRecorderServiceImpl instance = new LenovoVideoAudioRecorderServiceImpl();
    private LenovoAudioRecordController wetAudioRecord;
    private String wetAudioPath;
    private int wetAudioRecordSource;

    /**
     * setWetAudioParam must come first, otherwise the controller gets source 0 and a null path; an
     * AudioConfigurationException from the base setup skips the wet setup.
     */
    public void initMetaData(RecordExtraMetaData metaData) throws AudioConfigurationException {
        super.initMetaData(metaData);
        wetAudioRecord = LenovoVideoAudioRecordController.getInstance();
        wetAudioRecord.initMetaData(wetAudioRecordSource, wetAudioPath);
    }

    public void setWetAudioParam(int wetAudioRecordSource, String wetAudioPath) {
        this.wetAudioRecordSource = wetAudioRecordSource;
        this.wetAudioPath = wetAudioPath;
    }

    protected LenovoVideoAudioRecorderServiceImpl() {
    }

    public static LenovoVideoAudioRecorderServiceImpl getInstance() {
        return instance;
    }


    public void start() throws StartRecordingException {
        super.start();
        // wetAudioRecord stays null until initMetaData runs, so starting earlier starts only the
        // base recorder.
        if (wetAudioRecord != null) {
            wetAudioRecord.start();
        }

    }

    public void stop() {
        super.stop();
        if (wetAudioRecord != null) {
            wetAudioRecord.stop();
        }
    }

}
