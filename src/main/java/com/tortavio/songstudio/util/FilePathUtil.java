/*
 * Resolves working folders under the external storage root for recording, mixing, effect, duet and
 * test audio and video, creates them on demand, and builds fixed file paths inside them. Each
 * directory getter asks getSDPath for the root. It returns null when storage is not mounted or the
 * root is not a directory; the two reverb-debug getters return an empty string instead. Otherwise
 * it creates its folder with mkdirs and returns it. Path getters join a directory getter's result
 * with a fixed name, so each call may create folders as a side effect. A static list gathers
 * sub-video paths across calls, and copyRecordFile copies one file's bytes to another.
 */
package com.tortavio.songstudio.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 创建文件相关工具
 */
public class FilePathUtil {

    /**
     * Static and shared by every caller; entries stay until clearsubVideoFilePathList runs, and
     * duplicates or nulls are kept as given because ArrayList accepts both.
     */
    static List<String> listSubVideoFilePath = new ArrayList<String>();

    /**
     * Appends at the end, so the list keeps paths in the order they were added.
     */
    public static void addsubVideoFilePath(String filePath) {
        listSubVideoFilePath.add(filePath);
    }

    public static void clearsubVideoFilePathList() {
        listSubVideoFilePath.clear();
    }

    /**
     * Returns the live list itself, not a copy, so edits made by the caller show up in later
     * calls, and clearing empties the list the caller already holds.
     */
    public static List<String> getsubVideoFilePath() {
        return listSubVideoFilePath;
    }


    /**
     * Returns null when getSDPath gives null or a non-directory; otherwise a_songstudio/speex is
     * created with any missing parents. Whether mkdirs succeeded is not checked, so the returned
     * File may still name a folder that is absent. The directory getters that follow use the same
     * pattern with a different subfolder.
     */
    public static File getSpeexFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/speex");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getPitchCorrectionDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/pitch_correction");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static String getPitchCorrectionModePath() {
        // Concatenating a null File yields the text "null", so without storage this returns
        // "null/extractor_e"; nothing is created for this path itself, only its parent folder.
        return getPitchCorrectionDir() + "/extractor_e";
    }

    public static String getPitchCorrectionLogPath() {
        // With storage this is <root>/a_songstudio/pitch_correction/logs, created if missing;
        // without storage the string starts with "null/logs" and mkdirs acts on that relative path
        // instead.
        String dir = getPitchCorrectionDir() + "/logs";
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dir;
    }

    /**
     * Returns the external storage root only when the state string equals MEDIA_MOUNTED; a
     * read-only or removed medium gives null, which every directory getter here then passes on.
     */
    public static File getSDPath() {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdDir = null;
            // 判断sd卡是否存在
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            return sdDir;
        }
        return null;
    }

    public static File getKTVRecordFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/record");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getTestFaacFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/test_faac");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getMergeSongFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/merge");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getMergeSongTestVolumeFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            // Both merge-song raw PCM paths below live in this luotu folder rather than in the
            // merge folder.
            File dir = new File(_sdTmpPath, "a_songstudio/luotu");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getAudioEffectFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/audio_effect");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getIOSEffectFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/accompany");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getVideoEffectFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/video_effect");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getVideoDuetFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/video_duet");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getConfigDirPath() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/config");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getKTVConfigFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            // Returns the a_songstudio base folder, which most path getters below append to. Only
            // this folder is created, so names with a subfolder such as test/, file_raw/, record/,
            // file_output/ or file_generator/ point into folders none of these getters create.
            File dir = new File(_sdTmpPath, "a_songstudio");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getCombFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/comb");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getTmpFileDirForAI() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            File dir = new File(_sdTmpPath, "a_songstudio/tmp_ai");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static String getReverbDebugFileDir() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            // Sits directly under the storage root rather than under a_songstudio, and is returned
            // as an absolute path string; an empty string, not null, signals missing storage.
            File dir = new File(_sdTmpPath, "a_reverb_debug/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        }
        return "";
    }

    public static String getDefaultAccompanyFilePath() {
        File _sdTmpPath = getSDPath();
        if (_sdTmpPath != null && _sdTmpPath.isDirectory()) {
            // Only builds the path: neither a_reverb_debug nor song.wav is created or checked
            // here, and an empty string comes back when storage is unavailable.
            File file = new File(_sdTmpPath, "a_reverb_debug/song.wav");
            return file.getAbsolutePath();
        }
        return "";
    }

    public static String getFinalPcmFilePath() {
        // getKTVConfigFileDir creates a_songstudio but not its test subfolder, so writing here
        // needs that folder to exist already; without storage the result begins with "null/test".
        return getKTVConfigFileDir() + "/test/final.pcm";
    }

    public static String getFinal1PcmFilePath() {
        return getKTVConfigFileDir() + "/test/final1.pcm";
    }

    /**
     * Exceptions from opening either file, or thrown by IOUtils.copy, are only printed, and the caller gets
     * no sign of failure. If the source cannot be opened, the target is never opened, so an
     * existing target file is left untouched.
     */
    public static void copyRecordFile(File sourceFile, File targetFile) {
        // 新建文件输入流
        FileInputStream input = null;
        // Both streams are declared outside the try so finally can close whichever ones were
        // opened, including the input alone when opening the target throws.
        FileOutputStream output = null;
        try {
            input = new FileInputStream(sourceFile);

            // 新建文件输出流
            output = new FileOutputStream(targetFile);
            // Reads the input to end of stream and writes every byte in buffered chunks; the
            // returned byte count is discarded.
            IOUtils.copy(input, output);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }


    public static String getRecordWavFilePath() {
        // Differs from getRecordRawFilePath only in extension; both files sit in the a_songstudio
        // base folder.
        return getKTVConfigFileDir() + "/audio.wav";
    }

    public static String getRecordRawFilePath() {
        return getKTVConfigFileDir() + "/audio.pcm";
    }

    public static String getRecordNilaiFilePath() {
        // The same file name is used by getMergeSongAudioRawFilePath under luotu, so the two paths
        // name different files.
        return getKTVConfigFileDir() + "/record.pcm";
    }

    public static String getAudioRawFilePath() {
        return getKTVConfigFileDir() + "/file_raw/record_32.pcm";
    }

    public static String getAutoTuneRawFilePath() {
        return getKTVConfigFileDir() + "/auto_tune.pcm";
    }

    public static String getMergeSongAudioRawFilePath() {
        return getMergeSongTestVolumeFileDir() + "/record.pcm";
    }

    public static String getMergeSongTargetFilePath(int file1StartMillis,
                                                    int file2StartMillis) {
        // Example: arguments 1500 and 3200 give <root>/a_songstudio/merge/song_1500_3200.aac; an
        // equal pair of offsets always maps to the same file name, and negative values simply
        // appear with their minus sign.
        return getMergeSongFileDir() + "/song_" + file1StartMillis + "_"
                + file2StartMillis + ".aac";
    }

    public static String getMergeSongAccompanyRawFilePath() {
        return getMergeSongTestVolumeFileDir() + "/accompany.pcm";
    }

    public static String getAccompanyFilePath() {
        return getKTVConfigFileDir() + "/accompany.pcm";
    }

    public static String getAccompanyFilePathByJava() {
        return getKTVConfigFileDir() + "/accompany_java.pcm";
    }

    public static String getTestFaacAudioPcmFilePath() {
        return getTestFaacFileDir() + "/audio.pcm";
    }

    public static String getTestFaacAudioFilePath() {
        return getTestFaacFileDir() + "/audio.wav";
    }

    public static String getTestFaacAccompanyPcmFilePath() {
        return getTestFaacFileDir() + "/accompany.pcm";
    }

    public static String getTestFaacAccompanyFilePath() {
        return getTestFaacFileDir() + "/accompany.wav";
    }

    public static String getTestFaacFilePath() {
        return getTestFaacFileDir() + "/song_faac.aac";
    }

    public static String getVideoOnlyFilePath() {

        return getKTVConfigFileDir() + "/video.mp4";
    }

    public static String getTestVideoPath() {
        return getKTVConfigFileDir() + "/huan.avi";
    }

    public static String getMediaRecordPath() {
        return getKTVConfigFileDir() + "/v_recording.mp4";
    }

    public static String getRecordingMergeVideoPath() {
        return getKTVConfigFileDir() + "/v_recording.avi";
    }

    public static String getAudioOnlyFilePath() {

        return getKTVConfigFileDir() + "/audio.mp3";
    }

    public static String getMp3FilePath() {
        return getKTVConfigFileDir() + "/131.mp3";
    }

    public static String getAACFilePath() {
        // The record subfolder here is the one getKTVRecordFileDir creates, but this getter does
        // not call it, so 1.aac has a parent folder only once that method has run.
        return getKTVConfigFileDir() + "/record/1.aac";
    }

    public static String getHeShengWavFilePath() {
        return getKTVConfigFileDir() + "/hesheng.wav";
    }

    public static String getTimbreOutPutFilePath() {
        return getKTVConfigFileDir() + "/timbre.pcm";
    }

    public static String getReverbImplementationFilePath() {
        return getKTVConfigFileDir() + "/reverb.txt";
    }

    public static String getRtmpOutputFile() {
        return getKTVConfigFileDir() + "/rtmp.pcm";
    }


    public static String getResampleOutputFile() {
        return getKTVConfigFileDir() + "/resample_out.pcm";
    }

    public static String getOriginalPCMFile() {
        return getKTVConfigFileDir() + "/f1.pcm";
    }

    public static String getOutputFilePath() {
        return getKTVConfigFileDir() + "/song.aac";
    }

    public static String getVideoSourceFilePath() {
        return getKTVConfigFileDir() + "/record_1.mp4";
    }

    public static String getVideoMergeFilePath() {
        return getKTVConfigFileDir() + "/video_merge.flv";
    }

    public static String getVideoPlayNewFilePath() {
        return getKTVConfigFileDir() + "/111777060.flv";
    }

    public static String getVideoPlayFilePath() {
        return getKTVConfigFileDir() + "/www1.flv";
    }

    public static String getVideoPlayMp4FilePath() {
        return getKTVConfigFileDir() + "/huahua_30s.mp4";
    }

    public static String getRTMPVideoPlayFilePath() {

        // Returns a fixed network stream address instead of a storage path, so it works without
        // mounted storage and creates nothing.
        return "http://pull.stream.example/easylive/3149841.flv";
    }

    public static String getPCMPlayerWavFilePath() {
        return getKTVConfigFileDir() + "/player.wav";
    }

    public static String getNoiseSampleFilePath() {
        return getKTVConfigFileDir() + "/noise_sample.wav";
    }

    public static String getNoiseSamplePcmFilePath() {
        return getKTVConfigFileDir() + "/noise_sample_short.pcm";
    }

    public static String getNoiseSourceFilePath() {
        return getKTVConfigFileDir() + "/noise_source_file_path.wav";
    }

    public static String getNoiseSourceSamplePcmFilePath() {
        return getKTVConfigFileDir() + "/noise_sample.pcm";
    }

    public static String getNoiseTargetFilePath() {
        return getKTVConfigFileDir() + "/noise_Target_file_path.wav";
    }

    public static String getNoiseProfFilePath() {
        return getKTVConfigFileDir() + "/noise_profile.prof";
    }

    public static String getNoiseProfWavFilePath() {
        return getKTVConfigFileDir() + "/noise_profile.wav";
    }

    public static String getEncodeFilePath() {
        return getKTVConfigFileDir() + "/encode_file.aac";
    }

    public static String getTestPcmFilePath() {
        return getKTVConfigFileDir() + "/test/1.pcm";
    }

    public static String getTestRTEchoFilePath() {
        return getKTVConfigFileDir() + "/file_output/music_real_time_echo.pcm";
    }

    public static String getTestAccompanyFilePath() {
        return getKTVConfigFileDir() + "/file_output/accompany.pcm";
    }

    public static String getTestAccompany1FilePath() {
        return getKTVConfigFileDir() + "/test/stereo_accompany.pcm";
    }

    public static String getTestSongFilePath() {
        return getKTVConfigFileDir() + "/file_generator/song.pcm";
    }

    public static String getTestAudioFilePath() {
        return getKTVConfigFileDir() + "/file_generator/audio.pcm";
    }

    public static String getTestMp3FilePath() {
        return getKTVConfigFileDir() + "/test/2.mp3";
    }

    public static String getSoxInputFile() {
        return getKTVConfigFileDir() + "/cb_noaccom_clean.wav";
    }

    public static String getSoxOutputFile() {
        return getKTVConfigFileDir() + "/c1.wav";
    }

    public static String getSpeexFile() {
        // Placed under the speex folder, so calling it creates that folder through
        // getSpeexFileDir.
        return getSpeexFileDir() + "/1423124914135.ogg";
    }

    public static String getLenovoWetPath() {
        return getKTVConfigFileDir() + "/lenovo_wet_audio.pcm";
    }

    public static String getLenovoAACPath() {
        return getKTVConfigFileDir() + "/lenovo_wet_audio.aac";
    }

    public static String getDuetVideoOriginalPath() {
        // Shares its file name with getDuteOriginalVideoPath, but lives in video_duet rather than
        // the base folder, so the two name different files; the invited-video getters pair up the
        // same way.
        return getVideoDuetFileDir() + "/video_original.mp4";
    }

    public static String getDuetVideoOriginalAudioPath() {
        return getVideoDuetFileDir() + "/accompany_video_original.aac";
    }

    public static String getDuetVideoInvitedPath() {
        return getVideoDuetFileDir() + "/video_invited.avi";
    }

    public static String getDuetVideoOriginalMuteVideoPath() {
        return getVideoDuetFileDir() + "/mute_video_original.mp4";
    }

    public static String getDuetVideoMergePath() {
        return getVideoDuetFileDir() + "/video_duet.mp4";
    }

    public static String getDuteOriginalVideoPath() {
        return getKTVConfigFileDir() + "/video_original.mp4";
    }

    public static String getDuteInvitedVideoPath() {
        return getKTVConfigFileDir() + "/video_invited.avi";
    }

    public static String getEffectVideoMergePath() {
        return getVideoEffectFileDir() + "/video_effect.mp4";
    }

    public static String getLenovoWetWavePath() {
        return getKTVConfigFileDir() + "/lenovo_wet_record.wav";
    }

    public static String getRecordvideodecodeFilePath() {
        return getKTVConfigFileDir() + "/111.pcm";
    }

    public static String getLiveOutputFile() {
        return getKTVConfigFileDir() + "/live.pcm";
    }

    public static String getAccompanyWAVFilePath() {
        return getKTVConfigFileDir() + "/accompany.wav";
    }

    public static String getDuetAccompanyWAVFilePath() {
        return getKTVConfigFileDir() + "/video_duet_accompany.wav";
    }

    public static String getAccompanyWavFilePathByJava() {
        return getKTVConfigFileDir() + "/accompany_java.wav";
    }

    public static String getOriginalVocalSegmentsFilePath() {
        return getVideoDuetFileDir() + "/original_vocal_segments.txt";
    }

    public static String getInvitedVocalSegmentsFilePath() {
        return getVideoDuetFileDir() + "/invited_vocal_segments.txt";
    }

    public static String getPostProcessVideoPath() {
        // Returns exactly the same path as getPostProcessVideoSRCPath, so both getters name one
        // file and anything written through either replaces what the other points to.
        return getKTVConfigFileDir() + "/target.mp4";
    }

    public static String getPostProcessVideoSRCPath() {
        return getKTVConfigFileDir() + "/target.mp4";
    }

    public static String getPostProcessAudioPath() {
        return getKTVConfigFileDir() + "/target_audio.wav";
    }

    public static String getPostProcessAudioAACPath() {
        return getKTVConfigFileDir() + "/target_audio.aac";
    }

    public static String getPostProcessMuteVideoPath() {
        return getKTVConfigFileDir() + "/target_video.mp4";
    }

    public static String getAudioFilterInputFilePath() {
        return getKTVConfigFileDir() + "/test.aac";
    }

    public static String getAudioFilterOutputFile() {
        return getKTVConfigFileDir() + "/audio_filter.pcm";
    }

    public static String getRecordBandpassRawFilePath() {
        return getKTVConfigFileDir() + "/audio_bandpass.pcm";
    }
}
