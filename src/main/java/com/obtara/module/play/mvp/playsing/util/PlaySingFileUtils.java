/*
 * Maps a download URL's file name onto files and folders under the instrument directory from
 * InstrumentManager, unpacks downloaded zips into those folders, and keeps download and selection
 * state in AppPrefs. Most path helpers share getFileBaseName, so one URL such as
 * "packs/guitar.zip" yields guitar.zip, guitar.mp3, guitar.wav and the folder guitar side by side.
 * The rhythm helpers look inside that folder, so they expect unzipAndReplace to have filled it
 * first. It also parses beat strings like "6/8", builds names for speed-changed chord files and
 * recordings, and reads and writes ConfigModel JSON with Gson and Okio.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class PlaySingFileUtils {

    /**
     * Preference keys for the selected instrument and drum instrument ids; KEY_FIRST_SHARE holds a
     * flag that reads true until markFirstShareDone stores false.
     */
    public static final String CURRENT_INSTRUMENT_ID = "SP_KEY_CURRENT_INSTRUMENT_ID";
    public static final String CURRENT_DRUM_INSTRUMENT_ID = "sp_key_current_drum_instrument_id";
    public static final String KEY_FIRST_SHARE = "is_first_share";

    /**
     * Creates the folder when absent, so callers get an existing folder even before anything was
     * unzipped into it; the result of mkdirs is not checked.
     */
    public static File getSongDir(String songUrl) {
        File instrumentDirectory = InstrumentManager.getInstance().getInstrumentDirectory();
        String fileName = getFileBaseName(songUrl);
        File path = new File(instrumentDirectory, fileName);
        if (!path.exists()) {// 不存在则创建
            path.mkdirs();
        }
        return path;
    }

    /**
     * 这个音效是否大于 400毫秒
     */
    public static boolean isLongDuration(long duration) {
        // Exactly 400 ms counts as short, so this is true only above 400.
        return !isShortDuration(duration);
    }


    /**
     * Five gradient stops whose first and last entries are the same color.
     */
    public static int[] gradientColors = new int[]{Color.parseColor("#FF52FFFE"), Color.parseColor("#FFFF6338"),
            Color.parseColor("#FFB603FF"), Color.parseColor("#FF1B86FF"), Color.parseColor("#FF52FFFE")};
    public static int defaultColor = Color.parseColor("#FF5453FF");

    /**
     * Because getSongDir creates the folder, the folder check passes on its own; the result hinges
     * on the zip existing and the folder holding at least one entry. A null rhythm or URL gives
     * false.
     */
    public static boolean isRhythmDownloaded(InstrumentConfig2.RhythmConfig rhythm, int position) {
        File file = null;
        String url = rhythm != null ? rhythm.getUrl() : null;
        if (url != null) {
            file = getZipFile(url);
        }
        File path = null;
        if (url != null) {
            path = getSongDir(url);
        }
        return file != null && path != null && file.exists() && path.exists() && path.list().length >= 1;
    }

    /**
     * 这个音效是否不超过 400毫秒
     */
    public static boolean isShortDuration(long duration) {
        return duration <= 400;
    }

    /**
     * Threshold of 200 ms, tighter than isShortDuration's 400; both include the boundary value.
     */
    public static boolean isVeryShortDuration(long duration) {
        return duration <= 200;
    }

    public static boolean isFirstShare() {
        return AppPrefs.getPrefs().getBoolean(KEY_FIRST_SHARE, true);
    }

    public static CharSequence parseStyledText(String str) {
        // Null or empty input gives an empty string without parsing.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // The two marker sequences become font open and close tags before Html.fromHtml parses the
        // text; replaceAll treats them as patterns, and they hold no regex metacharacters.
        String ns = str.replaceAll("ДΘΠ", "<font>");
        ns = ns.replaceAll("ΘΠД", "</font>");
        return Html.fromHtml(ns);
    }

    public static File getMp3File(String songUrl) {
        File instrumentDirectory = InstrumentManager.getInstance().getInstrumentDirectory();
        String fileName = getFileBaseName(songUrl) + ".mp3";
        return new File(instrumentDirectory, fileName);
    }

    /**
     * Returns C.mp3 inside the rhythm's folder without checking that the file exists; null only
     * when the rhythm or its URL is null.
     */
    public static File getRhythmMp3File(InstrumentConfig2.RhythmConfig rhythm, int position) {
        String url = rhythm != null ? rhythm.getUrl() : null;
        File path = null;
        if (url != null) {
            File file = getSongDir(url);
            if (file.exists()) {
                path = new File(file, "C.mp3");
            }
        }
        return path;
    }

    public static File getWavFile(String songUrl) {
        File instrumentDirectory = InstrumentManager.getInstance().getInstrumentDirectory();
        String fileName = getFileBaseName(songUrl) + ".wav";
        return new File(instrumentDirectory, fileName);
    }

    /**
     * Keeps the URL's own extension, so for a .zip URL this names the same file as getZipFile.
     */
    public static File getSongFile(String songUrl) {
        File instrumentDirectory = InstrumentManager.getInstance().getInstrumentDirectory();
        String fileName = getFileBaseName(songUrl) + getFileExtension(songUrl);
        return new File(instrumentDirectory, fileName);
    }

    public static File getRhythmFirstFile(InstrumentConfig2.RhythmConfig rhythm, int position) {
        String url = rhythm != null ? rhythm.getUrl() : null;
        if (url != null) {
            File file = getSongDir(url);
            if (file.exists() && file.isDirectory()) {
                // listFiles guarantees no order, so which entry counts as first depends on the
                // file system.
                File[] fileLists = file.listFiles();
                if (fileLists.length > 0) {
                    return fileLists[0];
                }
            }
        }
        return null;
    }

    public static String stripSongMarkers(String str) {
        // Unlike parseStyledText this drops the markers entirely, using literal replace, and logs
        // the result.
        str = str.replace("ДΘΠ", "").replace("ΘΠД", "");
        Log.d("playsing", "getTextSongName ns:" + str);
        return str;
    }

    /**
     * Takes the text between the last slash and the last dot: "packs/guitar.zip" gives "guitar".
     * The URL must have a dot after its last slash, otherwise substring throws.
     */
    public static String getFileBaseName(String url) {
        int lastIndex = url.lastIndexOf(".");
        int lastSlash = url.lastIndexOf("/");
        return url.substring(lastSlash + 1, lastIndex);
    }

    public static String getFileExtension(String url) {
        // Includes the dot: "packs/guitar.zip" gives ".zip"; a URL with no dot throws.
        return url.substring(url.lastIndexOf("."), url.length());
    }

    public static int getMp3FileCount(File instrumentDir) {
        // The key uses only the folder name, so folders with the same name under different parents
        // share one count; 0 when never saved.
        String key = "instrument_" + instrumentDir.getName();
        int num = AppPrefs.getPrefs().getInt(key, 0);
        Log.d("playsing", "getMp3FileNumberFromSp dirname=" + instrumentDir.getName() + "  result=" + num);
        return num;
    }

    public static void saveMp3FileCount(File instrumentDir, int number) {
        Log.d("playsing", "putMp3FileNumberFromSp dirname=" + instrumentDir.getName() + "  number=" + number);
        String key = "instrument_" + instrumentDir.getName();
        AppPrefs.getPrefs().putInt(key, number);
    }

    public static void unzipAndReplace(File argFile, File instrumentSrc) {
        // The old folder is deleted up front, so it is gone even if extraction then fails.
        if (instrumentSrc != null && instrumentSrc.exists()) {
            AppFileUtil.deleteRecursively(instrumentSrc);
        }
        String srcPath = instrumentSrc.getAbsolutePath();
        // Extraction goes into a sibling folder with a _tmp suffix, which is renamed onto the
        // target only afterwards.
        File tmpFile = new File(srcPath + "_tmp");
        try {
            unzipFile(argFile, tmpFile);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure both the partial temp folder and the target are removed, leaving nothing
            // at either path.
            AppFileUtil.deleteRecursively(tmpFile);
            AppFileUtil.deleteRecursively(instrumentSrc);
        } finally {
            // Runs after success and after failure; after a failure the temp folder is already
            // gone, so no rename happens.
            if (tmpFile.exists() && tmpFile.length() > 0) {
                boolean result = tmpFile.renameTo(instrumentSrc);
                // After a successful rename the temp path no longer exists, so this delete only
                // matters when renameTo returned false.
                AppFileUtil.deleteRecursively(tmpFile);
                CLog.d("playsing", "rename result:" + result + " " + instrumentSrc.getAbsolutePath());
            }
        }
    }

    public static void unzipFile(File argFile, File instrumentSrc) throws IOException {
        // File.delete removes only a file or an empty folder, so files left in a non-empty folder
        // stay and are then kept by the exists check below.
        if (instrumentSrc.exists()) {
            instrumentSrc.delete();
        }
        instrumentSrc.mkdirs();
        String srcPath = instrumentSrc.getAbsolutePath();
        InputStream fis = null;
        ZipInputStream zipInputStream = null;
        try {
            fis = new FileInputStream(argFile);
            zipInputStream = new ZipInputStream(fis);
            // 获得zip entry
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // One reusable 1 MB buffer serves every entry.
            int offset = 1024 * 1024;
            byte[] buffer = new byte[offset];
            while (zipEntry != null) {
                if (!zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    // Entry paths are flattened to their last segment: "sounds/C.mp3" is written
                    // as C.mp3 directly in the target folder.
                    int index = name.lastIndexOf("/");
                    if (index >= 0) {
                        name = name.substring(index + 1);
                    }
                    File newFile = new File(srcPath + File.separator + name);
                    // An existing file is never overwritten, so when two entries flatten to the
                    // same name only the first is written.
                    if (!newFile.exists()) {
                        File parentFile = newFile.getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        newFile.createNewFile();
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(newFile);
                            while (true) {
                                // 利用输入流 读写交互 读出压缩包的每个zipentry数据
                                int curSize = zipInputStream.read(buffer);
                                // ZipInputStream.read returns -1 at the end of the current entry,
                                // which ends this file; getNextEntry then moves on.
                                if (curSize <= 0) {
                                    break;
                                }
                                fos.write(buffer, 0, curSize);
                            }
                        } finally {
                            if (fos != null) {
                                AppFileUtil.closeQuietly(fos);
                            }
                        }
                    }
                }
                zipEntry = zipInputStream.getNextEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The original exception is printed and replaced by a new IOException with no message
            // or cause, so callers only learn that extraction failed.
            throw new IOException();
        } finally {
            if (zipInputStream != null) {
                AppFileUtil.closeQuietly(zipInputStream);
            }
            if (fis != null) {
                AppFileUtil.closeQuietly(fis);
            }
        }
    }

    public static File getZipFile(String songUrl) {
        File instrumentDirectory = InstrumentManager.getInstance().getInstrumentDirectory();
        String fileName = getFileBaseName(songUrl) + ".zip";
        return new File(instrumentDirectory, fileName);
    }


    /**
     * 生成变速和弦的临时 wav 文件名
     */
    public static String getSpeedChordTmpName(String chordName, int speed, int adjustSpeed) {
        // With chord "C", speed 120 and adjustSpeed 90 this gives "C_speed_120_90tmp.wav".
        StringBuilder sb = new StringBuilder(chordName);
        sb.append("_speed_").append(speed).append("_").append(adjustSpeed).append("tmp.wav");
        Log.d("playsing", "getSpeedChordTmpMp3Name()... chord=" + chordName + " orgSpeed=" + speed + " adjSpeed=" + adjustSpeed + " " + sb.toString());
        return sb.toString();
    }

    /**
     * 生成变速和弦的 wav 文件名
     */
    public static String getSpeedChordMp3Name2(String chordName, int speed, int adjustSpeed) {
        // Same pattern without the tmp marker: "C_speed_120_90.wav". Both names contain _speed_,
        // the marker listMp3Files filters on.
        StringBuilder sb = new StringBuilder(chordName);
        sb.append("_speed_").append(speed).append("_").append(adjustSpeed).append(".wav");
        Log.d("playsing", "getSpeedChordMp3Name()... chord=" + chordName + " orgSpeed=" + speed + " adjSpeed=" + adjustSpeed + " " + sb.toString());
        return sb.toString();
    }

    /**
     * 每一小节的时值，单位：毫秒
     */
    public static int calcLoopDuration(PlaySingSongInfo mSongInfo) {
        // Integer math, left to right. 4/4 at 120: 240000/120 = 2000, 2000/4 = 500, then ×4 =
        // 2000 ms. 6/8 at 120: 2000/8 = 250, then ×6 = 1500 ms.
        return 60 * 1000 * 4 / mSongInfo.getSpeed() / getBeatDenominator(mSongInfo) * getBeatNumerator(mSongInfo);
    }

    /**
     * Returns the duration metadata in milliseconds, or 0 when the source can't be read, has no
     * duration or the value is not a whole number.
     */
    public static int getAudioDuration(String url) {
        int duration = 0;
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(url);
            String value = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!StringUtils.isBlank(value)) {
                duration = Integer.parseInt(value);
            }
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * 当前乐谱的分子number
     */
    public static int getBeatNumerator(PlaySingSongInfo songInfo) {
        // Parses the part before the last slash: "6/8" gives 6. Only NumberFormatException falls
        // back to 4; a null beat or one without a slash throws out of this method.
        try {
            String beatStr = songInfo.getBeat();
            return Integer.valueOf(beatStr.substring(0, beatStr.lastIndexOf("/")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 4;
    }

    /**
     * 当前乐谱的分母number
     */
    public static int getBeatDenominator(PlaySingSongInfo songInfo) {
        // Parses the part after the last slash: "6/8" gives 8, and a string without a slash is
        // parsed whole, so "3" gives 3. A null beat throws; non-numeric text falls back to 4.
        try {
            String beatStr = songInfo.getBeat();
            return Integer.parseInt(beatStr.substring(beatStr.lastIndexOf("/") + 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 4;
    }

    public static String[] listMp3Files(File instrumentDir) {
        // A missing folder gives an empty array; File.list can still return null when the path
        // exists but is not a readable folder.
        if (!instrumentDir.exists()) {
            return new String[]{};
        }
        return instrumentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matches .mp3 in any letter case and drops names containing _speed_, the marker
                // used in generated speed-variant names.
                if (name.toLowerCase().endsWith(".mp3")
                        && name.toLowerCase().indexOf("_speed_") < 0) {// 排除生成的变速文件
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the flag that saveInstrumentDownloaded sets; false until that has run for this id.
     */
    public static boolean isInstrumentEnabled(String instrumentId) {
        return AppPrefs.getPrefs().getBoolean("instrument_id_" + instrumentId, false);
    }

    public static void saveCurrentInstrumentId(String instrumentId) {
        AppPrefs.getPrefs().putString(CURRENT_INSTRUMENT_ID, instrumentId);
    }

    public static void saveDrumInstrumentId(String instrumentId) {
        AppPrefs.getPrefs().putString(CURRENT_DRUM_INSTRUMENT_ID, instrumentId);
    }

    public static String getCurrentInstrumentId() {
        return AppPrefs.getPrefs().getString(CURRENT_INSTRUMENT_ID, "");
    }

    public static String getDrumInstrumentId() {
        return AppPrefs.getPrefs().getString(CURRENT_DRUM_INSTRUMENT_ID, "");
    }

    public static void saveInstrumentDownloaded(String instrumentId) {
        AppPrefs.getPrefs().putBoolean("instrument_id_" + instrumentId, true);
    }

    public static void markFirstShareDone() {
        AppPrefs.getPrefs().putBoolean(KEY_FIRST_SHARE, false);
    }

    @Nullable
    public static ConfigModel readConfigModel(String configPath) {
        // Returns null for an empty path, a missing file, a read error or empty content; only
        // IOException is caught, so malformed JSON throws from Gson.
        if (TextUtils.isEmpty(configPath)) {
            return null;
        }
        File file = new File(configPath);
        if (!file.exists()) {
            return null;
        }
        BufferedSource reader = null;
        ConfigModel model = null;
        try {
            reader = Okio.buffer(Okio.source(file));
            String json = reader.readUtf8();
            if (!TextUtils.isEmpty(json)) {
                model = ArmsUtils.getGson().fromJson(json, ConfigModel.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }

    /**
     * 将配置写入 files/playsing/configs 下的新文件，返回其路径
     */
    @Nullable
    public static String saveConfigToDir(String prefix, ConfigModel model) {
        // The file name is the prefix plus the current millis, so each call makes a new file, e.g.
        // prefix "song_" gives files/playsing/configs/song_<millis>.
        String path = ArmsUtils.getContext().getFilesDir().getAbsolutePath();
        String json = ArmsUtils.getGson().toJson(model);
        String cacheFileName = prefix + System.currentTimeMillis();
        File file = new File(path, "/playsing/configs/" + cacheFileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedSink writer = null;
        try {
            writer = Okio.buffer(Okio.sink(file));
            writer.writeUtf8(json);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when the write failed.
        return file.getAbsolutePath();
    }

    /**
     * Unlike saveConfigToDir, this writes to the caller's file, replacing its contents, and
     * returns null when the write fails.
     */
    @Nullable
    public static String writeConfigFile(File file, ConfigModel model) {
        String finalConfigPath = file.getAbsolutePath();
        String json = ArmsUtils.getGson().toJson(model);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedSink writer = null;
        try {
            writer = Okio.buffer(Okio.sink(file));
            writer.writeUtf8(json);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return finalConfigPath;
    }

    /**
     * 构建一个路径， 录制音频文件的路径
     */
    public static String buildRecordPath(RecordBase project, String extension) {
        // The number comes from System.currentTimeMillis, which is wall-clock time.
        File projectDir = project.getProjectRootPath();
        // With extension "wav" the result is <projectRoot>/record_<millis>.wav; the extension is
        // passed without its dot.
        return new StringBuilder(projectDir.getAbsolutePath())
                .append("/")
                .append("record_")
                .append(System.currentTimeMillis())
                .append(".")
                .append(extension)
                .toString();

    }

    /**
     * Same record_<millis>.<ext> pattern as buildRecordPath, built from a folder path string; two
     * calls in the same millisecond produce the same path.
     */
    public static String buildRecordPathInDir(String projectDirPath, String fileExt) {
        return new StringBuilder(projectDirPath)
                .append("/")
                .append("record_")
                .append(System.currentTimeMillis())
                .append(".")
                .append(fileExt)
                .toString();
    }

}
