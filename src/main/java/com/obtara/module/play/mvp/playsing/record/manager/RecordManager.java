/*
 * Process-wide holder for recording settings, file locations and saved record state. Static fields
 * carry settings that any caller reads or changes. Static helpers and the per-project getters
 * build file paths under StoragePaths directories, and some of them create directories on the way.
 * Record state changes check recordCache first and then go through an ORMLite DAO that is obtained
 * lazily from RecordOpenHelper.
 */
package com.obtara.module.play.mvp.playsing.record.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.model.RecordState;
import com.obtara.module.play.mvp.playsing.db.RecordOpenHelper;
import com.obtara.module.play.mvp.playsing.record.model.RecordModel;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordManager {
    /**
     * Mutable static settings live for the whole process, apart from the singleton;
     * getRecordStatus returns recordStatus, which starts at 0.
     */
    public static int         recordCount       = 0;
    public static int         sampleRate        = 44100;
    public static int         duetCount         = 0;
    public static int         chorusCount       = 0;
    public static RecordModel recordModel       = RecordModel.COMMON_RECORD_MODEL;
    public static int         recordStatus      = 0;
    public static int         recordSource      = 0;
    public static boolean     isPreviewing      = false;
    /**
     * Created on first getInstance call, with instanceLock held.
     */
    private static RecordManager   instance           = null;
    private static Object          instanceLock       = new Object();
    private        RecordOpenHelper recordOpenHelper;
    private                    ConcurrentHashMap<Integer, Record> recordCache       = new ConcurrentHashMap<>();
    private                    CopyOnWriteArrayList              mOnSongUpdateList = new CopyOnWriteArrayList();

    private RecordManager() {
    }

    /**
     * Zip name is the url's base name plus ".zip", placed in parent; if getFileBaseName yields
     * "abc", the result is parent/abc.zip.
     */
    public static File getSongZipFile(String url, File parent) {
        String fileName = PlaySingFileUtils.getFileBaseName(url) + ".zip";
        return new File(parent, fileName);
    }

    /**
     * For id 7 this gives the video dir followed by "/record_7.mp4"; no directory is created.
     */
    public static String getRecordMp4Path(int recordID) {
        String name = "record_" + recordID + ".mp4";
        return StoragePaths.getVideoDir() + "/" + name;
    }

    /**
     * Negative ids return "" and touch nothing; otherwise a sound-wave subfolder named after the
     * id is created if missing, and its path is returned even when mkdirs fails.
     */
    public static String getRecordDir(int recordID) {
        if (recordID < 0) {
            return "";
        }

        File dir = StoragePaths.getSoundWaveDir();
        File file = new File(dir, String.valueOf(recordID));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Every call takes instanceLock, so concurrent first calls still produce one instance.
     */
    public static RecordManager getInstance() {
        synchronized (instanceLock) {
            if (null == instance) {
                instance = new RecordManager();
            }
            return instance;
        }
    }

    /**
     * Same naming rule as getSongZipFile, with the song id as input and the tanchang asset dir as
     * parent.
     */
    public static File getCachedSongZip(String songID) {
        File dir = StoragePaths.getTanchangAssetDir();
        String fileName = PlaySingFileUtils.getFileBaseName(songID) + ".zip";
        return new File(dir, fileName);
    }

    /**
     * HTTP urls are reduced to their base name; any other string becomes the folder name
     * unchanged, e.g. "abc" gives videoEffectDir/abc.
     */
    public static File getSongDir(String url) {
        File videoEffectDir = StoragePaths.getVideoEffectDir();
        String md5 = url;
        if (StringUtils.isHttpUrl(url)) {
            md5 = PlaySingFileUtils.getFileBaseName(url);
        }
        File dir = new File(videoEffectDir, md5);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Unlike getSongDir, the input always passes through getFileBaseName, and no directory is
     * created.
     */
    public static File getSongZipInDir(String url) {
        File songRootDir = StoragePaths.getVideoEffectDir();
        String fileName = PlaySingFileUtils.getFileBaseName(url) + ".zip";
        return new File(songRootDir, fileName);
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    /**
     * Each per-project getter appends one fixed file name to
     * StoragePaths.getProjectDir(projectPath).
     */
    public String getSongAacPath(String projectPath) {
        return StoragePaths.getProjectDir(projectPath) + "/song.aac";
    }

    public void onSongUpdated(Song song) {
    }


    /**
     * Any exception from the DAO is printed and swallowed, so callers get no signal that the write
     * failed.
     */
    public void updateRecord(Record record) {
        try {
            getRecordDao().update(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRecordState(RecordState state, int recordID) {
        // Ids missing from both recordCache and the database are ignored silently, and nothing is written.
        Record record = recordCache.get(recordID);
        if (record == null) {
            // RuntimeExceptionDao turns query failures into unchecked exceptions, and this lookup
            // is not wrapped in a catch.
            record = getRecordDao().queryForId(recordID);
        }
        if (record != null) {
            // Stored as the state's int value, not as the enum.
            record.setState(state.getValue());
            updateRecord(record);
        }
    }

    /**
     * Passes the static recordStatus to StringUtils.formatDuration and returns that string.
     */
    public String getSafeSongAacPath() {
        int recordState = getRecordStatus();
        return StringUtils.formatDuration(recordState);
    }

    public String getAccompanyPcmPath(String projectPath) {
        return StoragePaths.getProjectDir(projectPath) + "/accompany.pcm";
    }

    public String getAccompanyWavPath(String projectPath) {
        return StoragePaths.getProjectDir(projectPath) + "/accompany.wav";
    }

    public String getRecordPcmPath(String projectPath) {
        return StoragePaths.getProjectDir(projectPath) + "/record.pcm";
    }

    public String getVideoAviPath(String projectPath) {
        return StoragePaths.getProjectDir(projectPath) + "/v_recording.avi";
    }

    public String getVideoMp4Path(String projectPath) {
        return StoragePaths.getProjectDir(projectPath) + "/v_recording.mp4";
    }

    public String getVideoWavPath(String projectPath) {
        return StoragePaths.getProjectDir(projectPath) + "/v_recording.wav";
    }

    private RuntimeExceptionDao<Record,Integer> getRecordDao() {
        return getOpenHelper().getRecordDao();
    }

    /**
     * Resolved once, with the application context from ArmsUtils.
     */
    private RecordOpenHelper getOpenHelper() {
        if (recordOpenHelper == null) {
            recordOpenHelper = RecordOpenHelper.getInstance(ArmsUtils.getContext());
        }
        return recordOpenHelper;
    }
}
