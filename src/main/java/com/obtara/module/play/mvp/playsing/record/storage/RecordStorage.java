/*
 * Singleton that builds file paths for a recording project and its downloaded asset zips, and
 * writes record rows through the ORMLite DAO of RecordOpenHelper. Most path getters append a fixed
 * file name to AppFileUtils.getProjectDir(projectId), while getRecordDir and getRecordDirPath
 * create their directory when it is missing. updateRecordState first looks for the record in an
 * in-memory map, falls back to the database, then writes the new state through updateRecord.
 * process turns a stored RecordBase into a play-sing Record. Public static fields hold mutable
 * upload and recording status shared by every caller.
 */
package com.obtara.module.play.mvp.playsing.record.storage;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.publish.bean.type.RecordModel;
import com.obtara.common.service.publish.bean.type.RecordState;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.record.db.RecordProcessor2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordStorage implements RecordProcessor2 {

    public static int pendingCount = 0;

    public static int retryCount = 0;

    public static int errorCount = 0;

    /**
     * Starts as the common model until something reassigns it.
     */
    public static RecordModel recordModel = RecordModel.COMMON_RECORD_MODEL;

    public static int uploadProgress = 0;

    public static boolean isUploading = false;
    /** Headset state passed to plug listeners that join after the last plug event. */
    public static int headsetType = 0;
    /** Length of the last take, in ms. */
    public static long singTimeMs = 0;

    private static RecordStorage instance = null;

    /**
     * getInstance locks on this so that concurrent first calls still create exactly one instance.
     */
    private static Object instanceLock = new Object();

    private RecordOpenHelper dbHelper;

    /**
     * Records keyed by record id. updateRecordState reads an id missing here from the database.
     */
    private ConcurrentHashMap<Integer, Record> recordCache;

    private RecordStorage() {
        new CopyOnWriteArrayList<>();
        recordCache = new ConcurrentHashMap<>();
    }

    private RecordOpenHelper getDbHelper() {
        // Fetched lazily with the app context on first use and kept for later calls.
        if (dbHelper == null) {
            dbHelper = RecordOpenHelper.getInstance(ArmsUtils.getContext());
        }
        return dbHelper;
    }

    public static RecordStorage getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new RecordStorage();
            }
            return instance;
        }
    }

    public static File getCachedZip(String url) {
        // The result is the URL's base name plus ".zip" in the getTanchangAssetDir directory; for
        // base name "abc" that is abc.zip. The file is neither checked nor created.
        File file = AppFileUtils.getTanchangAssetDir();
        String fileName = PlaySingFileUtils.getFileBaseName(url) + ".zip";
        return new File(file, fileName);
    }

    public static File getRecordDir(String url) {
        File file = AppFileUtils.getVideoEffectDir();
        // Only HTTP URLs are reduced to their base name; any other string is used as the directory
        // name as given. The result of mkdirs is not checked.
        String dirName = StringUtils.isHttpUrl(url) ? PlaySingFileUtils.getFileBaseName(url) : url;
        file = new File(file, dirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getBackupZip(String url) {
        // Uses the same file name as getCachedZip, but in the video effect directory that
        // getRecordDir also uses.
        File file = AppFileUtils.getVideoEffectDir();
        String fileName = PlaySingFileUtils.getFileBaseName(url) + ".zip";
        return new File(file, fileName);
    }

    public String getAccompanyCafPath(String projectId) {
        // The File from getProjectDir is turned into its path by string concatenation, so "/x/p1"
        // becomes "/x/p1/accompany.caf". A null directory becomes "null/accompany.caf" instead of
        // throwing.
        return AppFileUtils.getProjectDir(projectId) + "/accompany.caf";
    }

    public String getAccompanyPcmPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/accompany.pcm";
    }

    public String getAccompanyPcmFilePath(String projectId) {
        // Returns exactly the same path as getAccompanyPcmPath.
        return AppFileUtils.getProjectDir(projectId) + "/accompany.pcm";
    }

    public String getAccompanyWavPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/accompany.wav";
    }

    public String getRecordPcmPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/record.pcm";
    }

    public String getVideoRecordingAviPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/v_recording.avi";
    }

    public String getVideoRecordingMp4Path(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/v_recording.mp4";
    }

    public String getVocalAacPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/v_recording_vocal.aac";
    }

    public String getVideoRecordingWavPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/v_recording.wav";
    }

    public String getWorkAacPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/work.aac";
    }

    public String getCoverPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/cover.webp";
    }

    public boolean deleteRecordDir(String projectId) {
        File file = AppFileUtils.getProjectDir(projectId);
        // Returns true whenever the directory existed, without checking what deleteRecursively
        // did. It returns false for a null or missing directory.
        if (file != null && file.exists()) {
            AppFileUtil.deleteRecursively(file);
            return true;
        }
        return false;
    }

    private RuntimeExceptionDao<RecordBase, Integer> getDao() {
        // ORMLite's RuntimeExceptionDao rethrows SQL errors as unchecked exceptions.
        return getDbHelper().getRecordDao();

    }

    public void updateRecord(RecordBase r) {
        // Any failure is printed and swallowed, so callers cannot tell that a write failed.
        try {
            getDao().update(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAllVoiceVocalPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/all_voice_vocal.aac";
    }

    public static File getZipFileIn(String url, File dir) {
        // Same zip naming as getCachedZip, but placed in a directory the caller chooses.
        String fileName = PlaySingFileUtils.getFileBaseName(url) + ".zip";
        return new File(dir, fileName);
    }

    public String getSongAacPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/song.aac";
    }

    public static String getRecordDirPath(int ID) {
        // A negative ID returns an empty string and creates nothing. Zero and above map to a
        // created subdirectory of the sound wave dir, so ID 7 gives "<sound wave dir>/7".
        if (ID < 0) {
            return "";
        }

        File dir = AppFileUtils.getSoundWaveDir();
        dir = new File(dir, String.valueOf(ID));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public void updateRecordState(RecordState state, int projectId) {
        // An id missing from the database is ignored. Nothing is written.
        RecordBase record = recordCache.get(projectId);
        if (record == null) {
            record = getDao().queryForId(projectId);
        }
        if (record != null) {
            // Stores the numeric value of the state and saves it through updateRecord, which
            // swallows any write error.
            record.setState(state.getValue());
            updateRecord(record);
        }
    }

    public String getAllAccompanyVocalPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/all_accompany_vocal.aac";
    }

    @Override
    public Record process(RecordBase recordBase) {
        Record record = new Record();
        record.setRecordId(recordBase.getRecordId());
        record.setWorkid(recordBase.getWorkid());
        // The type is always set to play-sing, whatever type the source row had.
        record.setType(RecordBase.TYPE_PLAY_SING);
        record.setProjectId(recordBase.getProjectId());
        record.setUserid(recordBase.getUserid());
        record.setRecordtime(recordBase.getRecordtime());
        record.setState(recordBase.getState());
        record.setDraftJson(recordBase.getDraftJson());
        record.setExtraJson(recordBase.getExtraJson());
        record.setSongJson(recordBase.getSongJson());
        record.setIsPrivate(recordBase.getIsPrivate());
        // Called after every field is copied, so any work it does on them sees the final values.
        record.toObject();
        return record;
    }
}
