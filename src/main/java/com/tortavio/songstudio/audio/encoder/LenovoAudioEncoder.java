/*
 * Encodes a raw PCM file on a background thread and reports progress as a percentage. One shared
 * instance is built when the class loads, after the library loader runs. encode resets the byte
 * counters, then its worker calls init, passes the file in 32 KB chunks to the two-argument
 * encode, and calls destroy once the whole file is read. getMergeProgress reads the same counters
 * from any thread.
 */
package com.tortavio.songstudio.audio.encoder;

import com.tortavio.songstudio.SongstudioInitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LenovoAudioEncoder {
    private static LenovoAudioEncoder instance;
    /**
     * Total bytes to encode, taken from the file size; while it is 0, progress stays at 0.
     */
    private long pcmTotalLength = 0;
    private long encodedLength = 0;

    static {
        // The loader runs before the instance exists, so it has run before any instance method can
        // be called.
        SongstudioInitor.loadSongstudioLibrary();
        instance = new LenovoAudioEncoder();
    }

    private LenovoAudioEncoder() {
    }

    public static LenovoAudioEncoder getInstance() {
        return instance;
    }

    public void encode(final File pcmFile, final int bitRate, final int nChannels,
                       final int samplerate, final int bitsPerSample,
                       final String aacFilePath) {
        // A missing file reports length 0.
        pcmTotalLength = pcmFile.length();
        encodedLength = 0;
        //异步线程中执行encode
        new Thread() {
            @Override
            public void run() {
                //初始化
                init(bitRate, nChannels, samplerate, bitsPerSample, aacFilePath);

                //开始输入数据
                FileInputStream in = null;
                try {
                    in = new FileInputStream(pcmFile);
                    byte[] buffer = new byte[32768];
                    int read;
                    try {
                        // Only the first read bytes of the buffer are valid, and the last chunk is
                        // usually shorter than the buffer.
                        while ((read = in.read(buffer)) > 0) {
                            encode(buffer, read);
                            encodedLength += read;
                        }

                        //结束，销毁资源
                        LenovoAudioEncoder.this.destroy();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public int getMergeProgress() {
        // The result is truncated toward zero: for example, 65536 of 100000 bytes gives 65.
        return (pcmTotalLength > 0 && encodedLength > 0) ?
                (int) (((double) encodedLength / (double) pcmTotalLength) * 100) : 0;
    }

    public void init(int bitRate, int nChannels, int samplerate, int bitsPerSample, String path) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoAudioEncoder.init", bitRate, nChannels, samplerate, bitsPerSample, path); }

    public void encode(byte[] buffer, int length) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoAudioEncoder.encode", buffer, length); }

    public void destroy() { com.tortavio.songstudio.NativeEngine.v(this, "LenovoAudioEncoder.destroy"); }
}
