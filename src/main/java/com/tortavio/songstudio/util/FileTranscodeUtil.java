/*
 * Forwards sample-rate queries, resampling and transcoding to NativeEngine with this instance and
 * a method label string. The three-argument resample derives a sibling output path and then calls
 * the four-argument resample.
 */
package com.tortavio.songstudio.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FileTranscodeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Resamples the file into a sibling file named with a "_1" suffix before the extension.
     */
    public void resample(int inSampleRate, int outSampleRate, String outFilePath) {

        // The body runs only when PatchProxy reports the call as unsupported.
        if (!PatchProxy.proxy(new Object[]{inSampleRate, outSampleRate, outFilePath}, this, changeQuickRedirect, false, 5817, new Class[]{int.class, int.class, String.class}, void.class).isSupported) {

            // A path with no '.' gives -1 here and the substring calls throw
            // StringIndexOutOfBoundsException.
            int index = outFilePath.lastIndexOf(".");
            String fileType = outFilePath.substring(index, outFilePath.length());
            String temp = outFilePath.substring(0, outFilePath.lastIndexOf("."));
            // "/a/song.pcm" gives fileType ".pcm" and temp "/a/song", so the result is
            // "/a/song_1.pcm".
            String resampleFilepath = temp + "_1" + fileType;
            System.out.println("devuser initResample:" + resampleFilepath);
            // outFilePath is passed as the source path and the derived "_1" path as the
            // destination.
            resample(inSampleRate, outSampleRate, outFilePath, resampleFilepath);
        }
    }

    public int getSampleRate(String inputFile) { return com.tortavio.songstudio.NativeEngine.i(this, "FileTranscodeUtil.getSampleRate", inputFile); }

    public void resample(int oldSampleRate, int targetSampleRate, String oldPcmPath, String newPcmPath) { com.tortavio.songstudio.NativeEngine.v(this, "FileTranscodeUtil.resample", oldSampleRate, targetSampleRate, oldPcmPath, newPcmPath); }

    public void startFileTranscode(String inputFile, String outputFile, int format) { com.tortavio.songstudio.NativeEngine.v(this, "FileTranscodeUtil.startFileTranscode", inputFile, outputFile, format); }
}
