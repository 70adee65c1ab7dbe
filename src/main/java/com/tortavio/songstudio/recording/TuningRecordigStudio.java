/*
 * Runs a recording session that sends audio effects and start requests down the shared Songstudio
 * singleton's tuning path instead of the parent's behaviour. Starting first starts the inherited
 * recorderService, then passes its sample rate and the effect to startTuningRecording; the three
 * path arguments go unused.
 */
package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TuningRecordigStudio extends UnAccomRecordingStudio {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TuningRecordigStudio(RecordingImplType recordingImplType) {
        super(recordingImplType);
    }

    @Override
    public void setAudioEffect(AudioEffect audioEffect) {
        // When a loaded hot patch handles this call, isSupported is true and the body is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{audioEffect}, this, changeQuickRedirect, false, 5062, new Class[]{AudioEffect.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        Songstudio.getInstance().setTuningAudioEffect(audioEffect);
    }

    @Override
    public void startRecording(String music_file_base_dir, String final_music_path, String vocal_file_base_dir, AudioEffect audioEffect) throws RecordingStudioException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{music_file_base_dir, final_music_path, vocal_file_base_dir, audioEffect}, this, changeQuickRedirect, false, 5063, new Class[]{String.class, String.class, String.class, AudioEffect.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Any failure starting the recorder becomes a StartRecordingException without its cause,
        // so tuning recording never begins.
        try {
            this.recorderService.start();
        } catch (Exception e) {
            throw new StartRecordingException();
        }
        // Reached only after the recorder started successfully.
        Songstudio.getInstance().startTuningRecording(this.recorderService.getSampleRate(), audioEffect);
    }
}
