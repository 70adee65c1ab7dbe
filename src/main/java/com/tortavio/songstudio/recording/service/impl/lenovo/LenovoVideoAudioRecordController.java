/*
 * Turns captured audio into a WAV file through a LenovoWetAudioEncoder, using one controller
 * instance shared by the whole process. openOutput works out a .wav path and creates a fresh
 * encoder, initialised with the class's sample rate, 2, 16 and that path. writeAudioSamples feeds
 * each buffer to the encoder, and stopOutput closes and drops it. The encoder field is the state
 * these methods share, so samples are encoded only between an open and a stop.
 */
package com.tortavio.songstudio.recording.service.impl.lenovo;

import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LenovoVideoAudioRecordController extends LenovoAudioRecordController {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final LenovoVideoAudioRecordController instance = new LenovoVideoAudioRecordController();

    private LenovoWetAudioEncoder wetAudioEncoder;

    public static LenovoVideoAudioRecordController getInstance() {
        return instance;
    }

    /**
     * 将pcm文件路径的扩展名替换为wav
     */
    private String getWavPathFromPcmPath(String pcmPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pcmPath}, this, changeQuickRedirect, false, 5595, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // This keeps everything up to and including the last dot, so song.pcm becomes song.wav.
        // With no dot, lastIndexOf returns -1, substring(0, 0) is empty, and the result is just
        // wav.
        return pcmPath.substring(0, pcmPath.lastIndexOf(".") + 1) + "wav";
    }

    /**
     * 初始化wav编码器
     *
     * @throws AudioConfigurationException
     */
    @Override
    public void openOutput(String audioSamplePath) throws AudioConfigurationException {
        if (PatchProxy.proxy(new Object[]{audioSamplePath}, this, changeQuickRedirect, false, 5592, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Unlike the file-writing controller, a null or blank path fails here instead of being
        // ignored.
        if (audioSamplePath == null || audioSamplePath.trim().length() <= 0) {
            throw new AudioConfigurationException();
        } else {
            // Only the suffix is checked, so a name such as songwav with no dot is kept as it is.
            String fileName = audioSamplePath.endsWith("wav") ? audioSamplePath : getWavPathFromPcmPath(audioSamplePath);
            wetAudioEncoder = new LenovoWetAudioEncoder();
            wetAudioEncoder.init(SAMPLE_RATE_IN_HZ, 2, 16, fileName);
        }
    }

    @Override
    public void stopOutput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check makes a repeated stop do nothing, and clearing the field makes later
        // writes skip the encoder.
        if (wetAudioEncoder != null) {
            wetAudioEncoder.close();
            wetAudioEncoder = null;
        }
    }

    /**
     * 将录音数据送wav编码器
     */
    @Override
    public void writeAudioSamples(byte[] buffer, int length) {
        if (PatchProxy.proxy(new Object[]{buffer, new Integer(length)}, this, changeQuickRedirect, false, 5593, new Class[]{byte[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Errors of any type from the encoder are printed and not passed to the caller; a zero or
        // negative length is skipped.
        if (length > 0 && wetAudioEncoder != null) {
            try {
                wetAudioEncoder.write(buffer, length);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
