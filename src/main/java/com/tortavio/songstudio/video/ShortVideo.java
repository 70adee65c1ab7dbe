/*
 * Builds short-video files from clips, audio files and per-clip Speed values by chaining
 * NativeEngine-backed steps such as speed change, concatenation, reversal and audio/video merging.
 * The Java pipelines (the process overloads, process2, reverse and changeAudio) check their
 * inputs, derive intermediate file names by adding suffixes to input or destination paths, collect
 * them while running and delete them with cleanFile at the end. File lists reach the engine as one
 * newline-joined string from concatNames, and speeds reach it as signed codes from speed2int. Each
 * Java-bodied method first calls Robust's PatchProxy.proxy and returns the patch result instead
 * when it reports isSupported.
 */
package com.tortavio.songstudio.video;

import android.util.Log;

import com.tortavio.songstudio.video.postprocessor.MediaCodecLifeCycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShortVideo extends MediaCodecLifeCycle {
    /**
     * Robust redirect read by each PatchProxy.proxy call below; the static methods pass null as
     * the receiver and true as the static flag alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The code sent to the engine comes from speed2int, not ordinal(): THIRD -2, HALF -1, NONE 0,
     * DOUBLE_ 1, TRIPLE 2. Reordering the constants keeps those codes, but a new constant needs
     * its own switch case.
     */
    public enum Speed {
        THIRD, HALF, NONE, DOUBLE_,TRIPLE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private static final String TAG = "short_video";

    public static int concatAudio(String audioFileList, String outputFile, int bgmvol) { return com.tortavio.songstudio.NativeEngine.i(ShortVideo.class, "ShortVideo.concatAudio", audioFileList, outputFile, bgmvol); }

    public static void mergeMultiWav2Aac(String[] wavFiles, String aacFile) { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.mergeMultiWav2Aac", wavFiles, aacFile); }

    public static void stopInvers() { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.stopInvers"); }

    public static void processTimePitchScale(String wavFilePath, String OutputWavPath, float pitch, float scale) { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.processTimePitchScale", wavFilePath, OutputWavPath, pitch, scale); }

    public static void snapshot(String inputFile, float timestamp, String outputFile) { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.snapshot", inputFile, timestamp, outputFile); }

    public static void mergeWav2Aac(String wavFile, String aacFile, String fileListFile) { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.mergeWav2Aac", wavFile, aacFile, fileListFile); }

    public static void processBGM(String input, String output, long startTime, long duration, int bgmVol, boolean isBgmOpen) { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.processBGM", input, output, startTime, duration, bgmVol, isBgmOpen); }

    public static boolean isHasAudioData(String audioFileList) { return com.tortavio.songstudio.NativeEngine.z(ShortVideo.class, "ShortVideo.isHasAudioData", audioFileList); }

    public static void processBGMSpeed(String wavPath, String output, long startTime, long duration, int bgmVol, boolean isBgmOpen, float speed) { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.processBGMSpeed", wavPath, output, startTime, duration, bgmVol, isBgmOpen, speed); }

    /**
     * One of only two instance entry points here, the other being speedAjustVideoHW; it passes
     * this object rather than the class to NativeEngine.
     */
    public void processVideo(String inputFile, String format) { com.tortavio.songstudio.NativeEngine.v(this, "ShortVideo.processVideo", inputFile, format); }

    public static void buildBlankAudio(String filePath,int channelCount,int sampleRate,float duration) { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.buildBlankAudio", filePath, channelCount, sampleRate, duration); }

    public static void avmergeBlankAudio(String videoPath,String aacPath) { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.avmergeBlankAudio", videoPath, aacPath); }

    /**
     * The private entry points below are callable only from this class; where the pipelines use
     * them, file lists arrive as concatNames strings and speeds as speed2int codes.
     */
    private static int speedAdjust(String inputFile, String outputFile, int speed) { return com.tortavio.songstudio.NativeEngine.i(ShortVideo.class, "ShortVideo.speedAdjust", inputFile, outputFile, speed); }

    private static int concatVideo(String list, String output) { return com.tortavio.songstudio.NativeEngine.i(ShortVideo.class, "ShortVideo.concatVideo", list, output); }

    private static void avmerge(String audio, String video, String output) { com.tortavio.songstudio.NativeEngine.v(ShortVideo.class, "ShortVideo.avmerge", audio, video, output); }

    private static int inversVideo(String input, String output) { return com.tortavio.songstudio.NativeEngine.i(ShortVideo.class, "ShortVideo.inversVideo", input, output); }

    /**
     * Instance method, so resetSpeed builds a fresh ShortVideo just to reach it.
     */
    private void speedAjustVideoHW(String videoPath, String outputPath, int speed) { com.tortavio.songstudio.NativeEngine.v(this, "ShortVideo.speedAjustVideoHW", videoPath, outputPath, speed); }

    private static int speedAdjustAudio(String audios, int[] speeds, String out) { return com.tortavio.songstudio.NativeEngine.i(ShortVideo.class, "ShortVideo.speedAdjustAudio", audios, speeds, out); }

    private static int concatAdjustSpeed(String videos, int[] speeds, String out) { return com.tortavio.songstudio.NativeEngine.i(ShortVideo.class, "ShortVideo.concatAdjustSpeed", videos, speeds, out); }

    /**
     * Deletes an intermediate only if it exists and is a regular file, so missing paths and
     * directories are skipped silently; a failed delete is logged as an error and never thrown.
     */
    private static void cleanFile(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 5877, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.i(TAG, "clean temp file " + filePath);
            } else {
                Log.e(TAG, "clean temp file failed. " + filePath);
            }
        }
    }

    /**
     * Joins the paths one per line with subfix appended to each; for example ["a", "b"] with
     * "sp.mp4" gives "asp.mp4", a newline, then "bsp.mp4", which matches the per-clip temp names
     * the pipelines write.
     */
    private static String concatNames(String[] videoPaths, String subfix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoPaths, subfix}, null, changeQuickRedirect, true, 5878, new Class[]{String[].class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (videoPaths != null && videoPaths.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : videoPaths) {
                sb.append(s);
                sb.append(subfix);
                sb.append("\n");
            }
            String result = sb.toString();
            // drop the trailing newline
            return result.substring(0, result.length() - 1);
        } else {
            // Null or empty input gives an empty string rather than null, so concatVideos hands
            // concatVideo an empty list instead of null.
            return "";
        }
    }

    /**
     * Maps each Speed through speed2int in order, e.g. [HALF, NONE, TRIPLE] becomes [-1, 0, 2];
     * null or empty input gives a zero-length array.
     */
    private static int[] speeds2ints(Speed[] speeds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{speeds}, null, changeQuickRedirect, true, 5879, new Class[]{Speed[].class}, int[].class);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        } else if (speeds != null && speeds.length != 0) {
            int[] ints = new int[speeds.length];
            for (int i = 0; i < speeds.length; i++) {
                ints[i] = speed2int(speeds[i]);
            }
            return ints;
        } else {
            return new int[0];
        }
    }

    /**
     * Slower settings map to negative codes, NONE to 0 and faster settings to positive codes; a
     * null speed throws NullPointerException at the switch.
     */
    private static int speed2int(Speed speed) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{speed}, null, changeQuickRedirect, true, 5880, new Class[]{Speed.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        switch (speed) {
            case HALF:
                return -1;
            case THIRD:
                return -2;
            case NONE:
                return 0;
            case DOUBLE_:
                return 1;
            case TRIPLE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Uses the same checks, temp names and video steps as the four-argument process, but each
     * branch ends with avmergeBlankAudio(video, dst) instead of avmerge; the speed-adjusted audio
     * is still written to tmpaudio and deleted during cleanup.
     */
    public static void process2(String[] videoPaths, String[] raw_audios, Speed[] speeds, String dst) {
        if (PatchProxy.proxy(new Object[]{videoPaths, raw_audios, speeds, dst}, null, changeQuickRedirect, true, 5874, new Class[]{String[].class, String[].class, Speed[].class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (videoPaths != null && raw_audios != null && speeds != null && dst != null && videoPaths.length != 0 && videoPaths.length == raw_audios.length && videoPaths.length == speeds.length) {
            long start = System.currentTimeMillis();
            List<String> tmps = new ArrayList<>();
            String tmpaudio = raw_audios[0] + ".aac";
            tmps.add(tmpaudio);
            String tmpvideo = dst + "mute.mp4";
            tmps.add(tmpvideo);
            speedAdjustAudio(concatNames(raw_audios, ""), speeds2ints(speeds), tmpaudio);
            if (videoPaths.length != 1) {
                int length = speeds.length;
                int i = 0;
                boolean adjust = false;
                // Linear scan that stops at the first non-NONE speed, so adjust stays false only
                // when every clip is NONE; for example, [NONE, DOUBLE_, NONE] stops at index 1.
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (speeds[i] != Speed.NONE) {
                        adjust = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (adjust) {
                    // Once any clip needs a change, every clip, NONE ones included, is rewritten
                    // to its path plus "sp.mp4", so concatNames with that same suffix lists
                    // exactly these files.
                    for (int i2 = 0; i2 < videoPaths.length; i2++) {
                        String tmp = videoPaths[i2] + "sp.mp4";
                        tmps.add(tmp);
                        resetSpeed(videoPaths[i2], tmp, speeds[i2]);
                    }
                    concatVideo(concatNames(videoPaths, "sp.mp4"), tmpvideo);
                } else {
                    concatVideo(concatNames(videoPaths, ""), tmpvideo);
                }
                avmergeBlankAudio(tmpvideo, dst);
            } else if (speeds[0] == Speed.NONE) {
                avmergeBlankAudio(videoPaths[0], dst);
            } else {
                resetSpeed(videoPaths[0], tmpvideo, speeds[0]);
                avmergeBlankAudio(tmpvideo, dst);
            }
            for (String s : tmps) {
                cleanFile(s);
            }
            Log.i(TAG, "process videos use time " + (System.currentTimeMillis() - start) + " ms");
        } else {
            Log.e(TAG, "process() input parameters error");
        }
    }

    /**
     * Concatenates the clips with per-clip speed changes, merges them with the matching
     * speed-adjusted audio into dst, deletes the intermediates and logs the elapsed milliseconds.
     */
    public static void process(String[] videoPaths, String[] raw_audios, Speed[] speeds, String dst) {
        if (PatchProxy.proxy(new Object[]{videoPaths, raw_audios, speeds, dst}, null, changeQuickRedirect, true, 5873, new Class[]{String[].class, String[].class, Speed[].class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (videoPaths != null && raw_audios != null && speeds != null && dst != null && videoPaths.length != 0 && videoPaths.length == raw_audios.length && videoPaths.length == speeds.length) {
            long start = System.currentTimeMillis();
            List<String> tmps = new ArrayList<>();
            // Temp names come from suffixing: raw_audios[0] "/s/a.wav" gives "/s/a.wav.aac", and
            // dst "/o/out.mp4" gives "/o/out.mp4mute.mp4".
            String tmpaudio = raw_audios[0] + ".aac";
            tmps.add(tmpaudio);
            String tmpvideo = dst + "mute.mp4";
            tmps.add(tmpvideo);
            // All audio is handled in one call: the raw files are joined one per line and matched
            // by index with their speed codes, so raw_audios[i] is sped like videoPaths[i].
            speedAdjustAudio(concatNames(raw_audios, ""), speeds2ints(speeds), tmpaudio);
            if (videoPaths.length != 1) {
                int length = speeds.length;
                int i = 0;
                boolean adjust = false;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (speeds[i] != Speed.NONE) {
                        adjust = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (adjust) {
                    for (int i2 = 0; i2 < videoPaths.length; i2++) {
                        String tmp = videoPaths[i2] + "sp.mp4";
                        tmps.add(tmp);
                        resetSpeed(videoPaths[i2], tmp, speeds[i2]);
                    }
                    concatVideo(concatNames(videoPaths, "sp.mp4"), tmpvideo);
                } else {
                    concatVideo(concatNames(videoPaths, ""), tmpvideo);
                }
                // The adjusted audio is the audio input and the concatenated tmpvideo is the video
                // input; dst receives the merged result.
                avmerge(tmpaudio, tmpvideo, dst);
            } else if (speeds[0] == Speed.NONE) {
                avmerge(tmpaudio, videoPaths[0], dst);
            } else {
                resetSpeed(videoPaths[0], tmpvideo, speeds[0]);
                avmerge(tmpaudio, tmpvideo, dst);
            }
            // Deletion comes after the merge because avmerge reads tmpaudio and tmpvideo; listed
            // files that were never written are skipped by cleanFile.
            for (String s : tmps) {
                cleanFile(s);
            }
            Log.i(TAG, "process videos use time " + (System.currentTimeMillis() - start) + " ms");
        } else {
            Log.e(TAG, "process() input parameters error");
        }
    }

    /**
     * Joins the clips with no suffix and no speed change. Nothing is checked first, so null or
     * empty input reaches concatVideo as an empty list, and concatVideo's result is discarded.
     */
    public static void concatVideos(String[] videoPaths, String dst) {
        if (PatchProxy.proxy(new Object[]{videoPaths, dst}, null, changeQuickRedirect, true, 5881, new Class[]{String[].class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        concatVideo(concatNames(videoPaths, ""), dst);
    }

    /**
     * Video-only variant with no audio arrays and no audio speed step; clips get the same scan,
     * per-clip rewrite and concatenation, and the result goes through avmergeBlankAudio into dst.
     */
    public static void process(String[] videoPaths, Speed[] speeds, String dst) {
        if (PatchProxy.proxy(new Object[]{videoPaths, speeds, dst}, null, changeQuickRedirect, true, 5875, new Class[]{String[].class, Speed[].class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (videoPaths != null && speeds != null && dst != null && videoPaths.length != 0 && videoPaths.length == speeds.length) {
            long start = System.currentTimeMillis();
            List<String> tmps = new ArrayList<>();
            String tmpvideo = dst + "mute.mp4";
            tmps.add(tmpvideo);
            if (videoPaths.length != 1) {
                int length = speeds.length;
                int i = 0;
                boolean adjust = false;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (speeds[i] != Speed.NONE) {
                        adjust = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (adjust) {
                    for (int i2 = 0; i2 < videoPaths.length; i2++) {
                        String tmp = videoPaths[i2] + "sp.mp4";
                        tmps.add(tmp);
                        resetSpeed(videoPaths[i2], tmp, speeds[i2]);
                    }
                    concatVideo(concatNames(videoPaths, "sp.mp4"), tmpvideo);
                } else {
                    concatVideo(concatNames(videoPaths, ""), tmpvideo);
                }
                avmergeBlankAudio(tmpvideo, dst);
            } else if (speeds[0] == Speed.NONE) {
                avmergeBlankAudio(videoPaths[0], dst);
            } else {
                resetSpeed(videoPaths[0], tmpvideo, speeds[0]);
                avmergeBlankAudio(tmpvideo, dst);
            }
            for (String s : tmps) {
                cleanFile(s);
            }
            Log.i(TAG, "process videos use time " + (System.currentTimeMillis() - start) + " ms");
        } else {
            Log.e(TAG, "process() input parameters error");
        }
    }

    /**
     * Converts the Speed to its code and calls the instance-only speedAjustVideoHW on a new
     * ShortVideo; it returns 0 whenever the body runs, so callers get no status from the engine
     * call.
     */
    private static int resetSpeed(String srcFile, String dstFile, Speed speed) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{srcFile, dstFile, speed}, null, changeQuickRedirect, true, 5883, new Class[]{String.class, String.class, Speed.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int val = speed2int(speed);
        ShortVideo wrapper = new ShortVideo();
        wrapper.speedAjustVideoHW(srcFile, dstFile, val);
        return 0;
    }

    /**
     * Writes a reversed copy to srcFile plus "re.mp4", merges it as the video input with srcFile
     * as the audio input into dstFile, then deletes the reversed copy; null paths only log an
     * error.
     */
    public static void reverse(String srcFile, String dstFile) {
        if (PatchProxy.proxy(new Object[]{srcFile, dstFile}, null, changeQuickRedirect, true, 5876, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (srcFile != null && dstFile != null) {
            String rvsFile = srcFile + "re.mp4";
            inversVideo(srcFile, rvsFile);
            avmerge(srcFile, rvsFile, dstFile);
            cleanFile(rvsFile);
        } else {
            Log.e(TAG, "reverse() input parameters error");
        }
    }

    /**
     * Replaces the audio of videoPath in place: the audio goes to audioPath plus "ca.aac", the
     * original video moves aside to videoPath plus "ca.mp4", and avmerge writes the combined file
     * back under videoPath.
     */
    public static void changeAudio(String videoPath, String audioPath) {
        if (PatchProxy.proxy(new Object[]{videoPath, audioPath}, null, changeQuickRedirect, true, 5882, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String tv = videoPath + "ca.mp4";
        String ta = audioPath + "ca.aac";
        // Runs before the existence check, so the audio temp is produced even when videoPath is
        // missing; it is still deleted below.
        processBGM(audioPath, ta, 0, 15000, 44100, false);
        File file = new File(videoPath);
        if (file.exists()) {
            // The rename frees the original path for avmerge's output; if the rename fails, the
            // merge is skipped and the video is left in place.
            boolean ret = file.renameTo(new File(tv));
            if (ret) {
                avmerge(ta, tv, videoPath);
            } else {
                Log.i(TAG, "changeAudio: renameTo failed");
            }
        }
        // Both temps are deleted whether or not the merge ran.
        cleanFile(tv);
        cleanFile(ta);
    }
}
