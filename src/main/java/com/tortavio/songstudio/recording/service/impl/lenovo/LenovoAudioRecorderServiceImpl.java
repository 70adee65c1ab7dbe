/*
 * Adds a second, wet recording to the base recorder, through one instance shared by the whole
 * process. setWetAudioParam stores a source and a path, and initMetaData passes them to the shared
 * LenovoAudioAudioRecordController, so the parameters must be set before initMetaData. start and
 * stop then run the base recorder first and the wet controller after it.
 */
package com.tortavio.songstudio.recording.service.impl.lenovo;

import com.tortavio.songstudio.recording.RecordExtraMetaData;
import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LenovoAudioRecorderServiceImpl extends AudioRecordRecorderServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final LenovoAudioRecorderServiceImpl instance = new LenovoAudioRecorderServiceImpl();

    public static LenovoAudioRecorderServiceImpl getInstance() {
        return instance;
    }

    /**
     * These stay 0 and null until setWetAudioParam runs; initMetaData passes whatever values are
     * held at that moment.
     */
    private int wetAudioRecordSource;
    private String wetAudioPath;
    /**
     * This is null until initMetaData runs, so start or stop before then only drive the base
     * recorder.
     */
    private LenovoAudioRecordController wetAudioRecord;


    @Override
    public void initMetaData(RecordExtraMetaData dataMeta) throws AudioConfigurationException {
        if (PatchProxy.proxy(new Object[]{dataMeta}, this, changeQuickRedirect, false, 5589, new Class[]{RecordExtraMetaData.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initMetaData(dataMeta);
        // The controller is a shared singleton, so calling initMetaData again re-initialises the
        // same object instead of creating another.
        wetAudioRecord = LenovoAudioAudioRecordController.getInstance();
        wetAudioRecord.initMetaData(wetAudioRecordSource, wetAudioPath);
    }

    public void setWetAudioParam(int wetAudioRecordSource, String wetAudioPath) {
        this.wetAudioRecordSource = wetAudioRecordSource;
        this.wetAudioPath = wetAudioPath;
    }

    @Override
    public void start() throws StartRecordingException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If super.start throws, the wet controller is never started.
        super.start();
        if (wetAudioRecord != null) {
            wetAudioRecord.start();
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base recorder is stopped first, then the wet controller.
        super.stop();
        if (wetAudioRecord != null) {
            wetAudioRecord.stop();
        }
    }
}
