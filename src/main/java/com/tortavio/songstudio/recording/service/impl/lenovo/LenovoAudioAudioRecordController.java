/*
 * Writes captured audio bytes straight to a file, through one controller instance shared by the
 * whole process. openOutput opens a stream on the given path, writeAudioSamples appends each
 * buffer to it, and stopOutput closes and clears it. The stream field is the state these methods
 * share, so bytes are written only while it is set.
 */
package com.tortavio.songstudio.recording.service.impl.lenovo;

import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LenovoAudioAudioRecordController extends LenovoAudioRecordController {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final LenovoAudioAudioRecordController instance = new LenovoAudioAudioRecordController();

    /**
     * 输出流
     */
    private FileOutputStream fileOutputStream;

    public static LenovoAudioAudioRecordController getInstance() {
        return instance;
    }

    /**
     * 打开输出流
     */
    @Override
    public void openOutput(String audioSamplePath) throws AudioConfigurationException {
        // When the patch proxy reports the call as supported, the redirected handler has already
        // run and this body is skipped; each overridden method here starts with the same guard.
        if (PatchProxy.proxy(new Object[]{audioSamplePath}, this, changeQuickRedirect, false, 5581, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or blank path is not an error here: no stream is opened, and later writes go
        // nowhere unless an earlier stream is still set.
        if (audioSamplePath != null && audioSamplePath.trim().length() > 0) {
            try {
                fileOutputStream = new FileOutputStream(audioSamplePath);
            } catch (FileNotFoundException e) {
                throw new AudioConfigurationException();
            }
        }

    }

    @Override
    public void stopOutput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                // The field is cleared only after a successful close; if close throws, the old
                // stream stays in the field.
                fileOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 每次读取录音数据后调用，将录音数据写入文件
     */
    @Override
    public void writeAudioSamples(byte[] buffer, int length) {
        if (PatchProxy.proxy(new Object[]{buffer, new Integer(length)}, this, changeQuickRedirect, false, 5582, new Class[]{byte[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first length bytes are written; for example, a 4096-byte buffer with length
        // 1024 writes 1024 bytes. A zero or negative length, or no open stream, is skipped, and
        // I/O errors are printed rather than passed to the caller.
        if (length > 0 && fileOutputStream != null) {
            try {
                fileOutputStream.write(buffer, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
