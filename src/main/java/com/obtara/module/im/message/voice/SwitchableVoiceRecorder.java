/*
 * Chooses at construction between OpusVoiceRecorder (useOpus true) and OggSpeexRecorder, then
 * forwards every recorder call to that one. The other field stays null and the choice cannot
 * change afterwards. The static volumeLevel and amplitude fields are shared meters that
 * OpusVoiceRecorder's encode thread writes while recording, for other code to read.
 */
package com.obtara.module.im.message.voice;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.im.message.models.VoiceMessage;

/**
 * 录音控制类 具体录音实现 {@link OpusVoiceRecorder} / {@link OggSpeexRecorder}
 */
public class SwitchableVoiceRecorder implements VoiceRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written as round(amplitude * 9), e.g. amplitude 0.75 gives 7.
     */
    public static int volumeLevel; // [0, 9]
    /**
     * Reset to 0 when an Opus encode task starts and keeps the last chunk's value after recording
     * stops.
     */
    public static float amplitude; // [0.0, 1.0]

    /**
     * Every method branches on this, so only the recorder matching it is non-null.
     */
    private boolean useOpus = false;

    private OggSpeexRecorder pcmRecorder;
    private OpusVoiceRecorder opusRecorder;

    public SwitchableVoiceRecorder(boolean useOpus, Handler handler) {
        this.useOpus = useOpus;
        if (useOpus) {
            // For Opus, construction already creates the output file, the database row and the
            // AudioRecord.
            opusRecorder = new OpusVoiceRecorder(handler);
        } else {
            pcmRecorder = new OggSpeexRecorder(handler);
        }
    }

    @Override
    public boolean isRecording() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18587, new Class[0], Boolean.TYPE);
        if(result.isSupported) return (Boolean) result.result;
        return useOpus ? opusRecorder.isRecording() : pcmRecorder.isRecording();
    }

    @Override
    public void deleteFile() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18582, new Class[0], Void.TYPE).isSupported) return;
        if (useOpus) {
            opusRecorder.deleteFile();
        } else {
            pcmRecorder.deleteFile();
        }
    }

    @Override
    public void startRecording() throws Exception {
        // Exceptions from the chosen recorder propagate, e.g. when its AudioRecord failed to
        // initialize.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18583, new Class[0], Void.TYPE).isSupported) return;
        if (useOpus) {
            opusRecorder.startRecording();
        } else {
            pcmRecorder.startRecording();
        }
    }

    @Override
    public int stopRecording() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18584, new Class[0], Integer.TYPE);
        if(result.isSupported) return (Integer) result.result;
        if (useOpus) {
            // For Opus this is whole seconds since startRecording, truncated.
            return opusRecorder.stopRecording();
        } else {
            return pcmRecorder.stopRecording();
        }
    }

    @Override
    public VoiceMessage getMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18585, new Class[0], VoiceMessage.class);
        if(result.isSupported) return (VoiceMessage) result.result;
        if (useOpus) {
            return opusRecorder.getMessage();
        } else {
            return pcmRecorder.getMessage();
        }
    }
}
