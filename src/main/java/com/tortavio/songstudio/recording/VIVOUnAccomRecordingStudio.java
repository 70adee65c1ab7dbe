/*
 * Prepares unaccompanied recording on the VIVO recorder service. It replaces the parent's recorder
 * with the VIVO singleton, feeds it default metadata, initializes its processor, and then runs the
 * parent's record-mode and pitch-correction setup on that recorder.
 */
package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.recording.exception.InitRecorderFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.service.impl.VIVOAudioRecordRecorderServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VIVOUnAccomRecordingStudio extends UnAccomRecordingStudio
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public VIVOUnAccomRecordingStudio(RecordingImplType recordingImplType)
    {
        super(recordingImplType);
    }

    @Override
    public void initRecordingResource() throws RecordingStudioException {
        // When a patch is registered in changeQuickRedirect, PatchProxy reports it as supported
        // and the rest of this body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recorderService = VIVOAudioRecordRecorderServiceImpl.getInstance();
        recorderService.initMetaData(getRecordExtraMetaDataDefault());
        // A false result aborts with InitRecorderFailException, so record-mode and
        // pitch-correction setup run only after the processor has initialized.
        if (!recorderService.initAudioRecorderProcessor()) {
            throw new InitRecorderFailException();
        }
        initRecordMode();
        initializePitchCorrection();
    }
}
