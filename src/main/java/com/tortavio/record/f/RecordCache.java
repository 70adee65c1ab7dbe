/*
 * Keeps app-wide recording session settings in public static fields and computes the file paths
 * for a recording's audio, video, PCM scratch and result files. Per-id paths sit under
 * FileUtils2's record or video directory, session scratch files under the claw directory, and
 * project files under StoragePaths' per-recordId project directory. A lazily built singleton holds
 * a list and an id map of Record rows. getRecordList refreshes the list from the DAO, and the map
 * feeds lookups, duration updates and deletes. Deleting a record removes its files first, using
 * the map entry to decide on the movie file, and then drops the entry and the database row. Most
 * methods first let the PatchProxy hook answer, and run their own body only when the proxy result
 * reports isSupported as false.
 */
package com.tortavio.record.f;

import com.tortavio.models.Record;
import com.tortavio.models.Song;
import com.tortavio.record.model.RecordModel;
import com.tortavio.utils.FileUtils2;
import com.tortavio.utils.FileNameUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.module.core.storage.MediaFiles;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call. The lock serialises that creation so two threads
     * cannot build two caches.
     */
    private static RecordCache instance = null;
    private static Object lock = new Object();
    /**
     * Session-wide settings shared by every caller through static fields, with the sample rate in
     * Hz. RecordStateHelper.reset restores accompanyVolume, isSaved, isMixed, status, recordModel
     * and isRecording, but leaves sampleRate, vocalVolume, reverbLevel and position alone.
     */
    public static int sampleRate = 44100;
    public static int accompanyVolume = 0;
    public static int vocalVolume = 0;
    public static int reverbLevel = 0;
    public static RecordModel recordModel = RecordModel.COMMON_RECORD_MODEL;
    public static boolean isSaved = false;
    public static boolean isMixed = false;
    public static int status = 0;
    public static int position = 0;
    public static boolean isRecording = false;
    /**
     * Holds the last non-empty query result from getRecordList. It is handed out only as copies,
     * so callers never share this list.
     */
    private List<Record> recordList;
    /**
     * Record by id, read by getRecord, getDuration, updateDuration and the delete path;
     * deleteRecord removes the entry.
     */
    private ConcurrentHashMap<Integer, Record> recordMap;

    private RecordCache() {
        // The copy-on-write list lets copyToArrayList iterate while another thread clears or
        // refills it.
        recordList = new CopyOnWriteArrayList<>();
        recordMap = new ConcurrentHashMap<>();
        initRecords();
    }

    private List<Record> initRecords() {
        synchronized (lock) {
            return null;
        }
    }

    /**
     * Writes the given row back through the DAO. Any exception is printed and swallowed, so
     * callers get no signal that the write failed.
     */
    public void updateRecord(Record info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 2792, new Class[]{Record.class},
                void.class).isSupported) {
            return;
        }
        try {
            getDao().update(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Path of the separate vocal track for an id. For example, id 7 gives <record
     * dir>/7_vocal.aac; nothing is created or checked.
     */
    public static String getVocalAacPath(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 2794,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getRecordDir().getAbsolutePath() + "/" + id + "_vocal.aac";
    }

    /**
     * The aac, mp3 and m4a getters share one naming rule, <record dir>/<id>.<ext>, and are the
     * candidates getBestAudioPath probes.
     */
    public static String getAacPath(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 2795,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getRecordDir().getAbsolutePath() + "/" + id + ".aac";
    }

    public static String getMp3Path(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 2796,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getRecordDir().getAbsolutePath() + "/" + id + ".mp3";
    }

    public static String getM4aPath(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 2797,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getRecordDir().getAbsolutePath() + "/" + id + ".m4a";
    }

    /**
     * 依次查找m4a、mp3，都不存在时返回aac路径
     */
    public static String getBestAudioPath(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 2793,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String m4aPath = getM4aPath(id); // m4a优先级最高
        if (FileHelper.pathExists(m4aPath)) {
            return m4aPath;
        }
        String mp3Path = getMp3Path(id);
        if (FileHelper.pathExists(mp3Path)) {
            return mp3Path;
        }
        // Falls back to the aac path without checking it. For id 7 with neither 7.m4a nor 7.mp3
        // present, the caller gets .../7.aac even if that file is missing too.
        return getAacPath(id);
    }

    /**
     * Result JSON name built from the given string. For example, "12" gives <record
     * dir>/vocal_ev_result_12.json; deleteRecordFiles passes the record id as text.
     */
    public static String getVocalEvResultPath(String silenceStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{silenceStr}, null, changeQuickRedirect, true, 2798,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getRecordDir().getAbsolutePath() + "/vocal_ev_result_" + silenceStr + ".json";
    }

    public static RecordCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2790, new Class[0],
                RecordCache.class);
        if (result.isSupported) {
            return (RecordCache) result.result;
        }
        // Takes the lock on every call, not only the first, so the null check and the creation
        // cannot race.
        synchronized (lock) {
            if (instance == null) {
                instance = new RecordCache();
            }
        }
        return instance;
    }

    public static String getHunanRecordPath(int idx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(idx)}, null, changeQuickRedirect, true, 2826,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Movie path record_hunan_<idx>.mp4 in the FileUtils2 video directory. The File is joined
        // through its toString, which gives its path.
        String mp4Name = "record_hunan_" + idx + ".mp4";
        File dir = FileUtils2.getVideoDir();
        return dir + "/" + mp4Name;
    }

    public static String getRecordPath(int idx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(idx)}, null, changeQuickRedirect, true, 2824,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Plain movie path record_<idx>.mp4 in the same directory; deleteMovieFile removes it only
        // for movie records.
        String mp4Name = "record_" + idx + ".mp4";
        File dir = FileUtils2.getVideoDir();
        return dir + "/" + mp4Name;
    }

    public String getAccompanyWavPath(String recordId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 2807,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same file as RecordFileHelper.getAccompanyPath: accompany.wav inside the project
        // directory for recordId.
        return StoragePaths.getProjectDir(recordId) + "/accompany.wav";
    }

    public String getAccompanyTrimPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2812, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // This and the later claw-directory paths are fixed names, not keyed by record, so one set
        // of scratch files is shared by whichever session is current.
        return FileUtils2.getClawDir() + "/accompany_trim.pcm";
    }

    public String getAccompanyPcmPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2809, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the accompany.wav file in the claw directory; the .pcm file comes from
        // getAccompanyRawPcmPath.
        return FileUtils2.getClawDir() + "/accompany.wav";
    }

    public String getAccompanyRawPcmPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2806, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getClawDir() + "/accompany.pcm";
    }

    public String getRecordPcmPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2810, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getClawDir() + "/record.pcm";
    }

    public String getRecordingWavPath(String recordId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 2821,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same path as RecordFileHelper.getVideoWavPath; getDefaultRecordingWavPath gives the
        // claw-directory counterpart.
        return StoragePaths.getProjectDir(recordId) + "/v_recording.wav";
    }

    public String getRecordTrimPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2814, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getClawDir() + "/record_trim.pcm";
    }

    public String getDefaultRecordingWavPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2820, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getClawDir() + "/v_recording.wav";
    }

    public List<Record> getRecordList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2805, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<Record> records = null;
        try {
            // Queries all rows newest first, with recordtime descending.
            records = getDao().queryBuilder().orderBy("recordtime", false).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cache is replaced only when the query succeeds with at least one row. A failed or
        // empty query leaves the previous contents, so the caller may get older rows rather than
        // an empty list.
        if (records != null && records.size() > 0) {
            recordList.clear();
            recordList.addAll(records);
        }

        // Returns a copy, so callers can change their list without touching the cache.
        return copyToArrayList(recordList);
    }

    /**
     * 复制一份列表
     */
    private ArrayList<Record> copyToArrayList(List<Record> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2802,
                new Class[]{List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // A null input yields a new empty list. Otherwise records are copied one by one and the
        // elapsed milliseconds are logged. The copy is shallow, so the same Record objects are
        // shared with the cache. Iterating a copy-on-write list works on a snapshot, so a
        // concurrent clear cannot break the loop.
        long startTime = System.currentTimeMillis();
        ArrayList<Record> newList = new ArrayList<>();
        if (list == null) {
            return newList;
        }
        for (Record record : list) {
            newList.add(record);
        }
        CLog.i(RecordCache.class.getName(), "copyToArrayList()  cost : " + (System.currentTimeMillis() - startTime));
        return newList;
    }

    /**
     * get zip path, the file is not created
     */
    public static File getZipFile(String workUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workUrl}, null, changeQuickRedirect, true, 2841,
                new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // The zip name is the extension-less name from FileNameUtils plus .zip, placed in the
        // video effect directory. The two variants below differ only in the target directory.
        File dir = StoragePaths.getVideoEffectDir();
        String fileName = FileNameUtils.getFileNameWithoutExtension(workUrl) + ".zip";
        return new File(dir, fileName);
    }

    public static File getZipFileInDownloadDir(String workUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workUrl}, null, changeQuickRedirect, true, 2840,
                new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Same name rule, but in the download directory.
        File dir = MediaFiles.getDownloadDir();
        String fileName = FileNameUtils.getFileNameWithoutExtension(workUrl) + ".zip";
        return new File(dir, fileName);
    }

    public static File getZipFileForDir(String workUrl, File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workUrl, dir}, null, changeQuickRedirect, true, 2839,
                new Class[]{String.class, File.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // The caller supplies the directory; it is not created here.
        String fileName = FileNameUtils.getFileNameWithoutExtension(workUrl) + ".zip";
        return new File(dir, fileName);
    }

    public static File getRecordDirectory(String workUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workUrl}, null, changeQuickRedirect, true, 2842,
                new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File storageDir = StoragePaths.getVideoEffectDir();
        // Same rule as RecordFileHelper.getCacheDir.
        String dirName = StringUtils2.isHttpUrl(workUrl) ? FileNameUtils.getFileNameWithoutExtension(workUrl) : workUrl;
        File recordDir = new File(storageDir, dirName);
        // A failed mkdirs is not reported, so the returned File may still not exist.
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        return recordDir;
    }

    public void deleteRecord(int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2837,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        try {
            // Files go first, while the map still holds the record, because deleteMovieFile needs
            // the entry to decide whether a movie file exists. Removing the entry first would
            // leave the mp4 behind.
            deleteRecordFiles(id);
            Record record = recordMap.remove(id);
            // When the id is not in the map, only files are removed, and the list and database are
            // left alone.
            if (record != null) {
                recordList.remove(record);
                getDao().delete(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRecord(Record info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 2836, new Class[]{Record.class},
                void.class).isSupported) {
            return;
        }
        // A null record is ignored; otherwise the work is delegated by id.
        if (info == null) {
            return;
        }
        deleteRecord(info.getRecordId());
    }

    private void deleteRecordFiles(int recordId) {
        if (PatchProxy.proxy(new Object[]{new Integer(recordId)}, this, changeQuickRedirect, false, 2800,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        deleteMovieFile(recordId);
        // record.pcm and record_trim.pcm are session-wide names, so they are deleted no matter
        // which id is passed.
        String recordPcmPath = getRecordPcmPath();
        File recordPcmFile = new File(recordPcmPath);
        if (recordPcmFile.exists()) {
            recordPcmFile.delete();
        }
        String recordTrimPath = getRecordTrimPath();
        File recordTrimFile = new File(recordTrimPath);
        if (recordTrimFile.exists()) {
            recordTrimFile.delete();
        }
        String hunanRecordPath = getHunanRecordPath(recordId);
        File file = new File(hunanRecordPath);
        if (file.exists()) {
            file.delete();
        }
        // getBestAudioPath picks one file, so each call deletes only the first existing of m4a,
        // mp3 and aac. For example, with both 7.m4a and 7.mp3 present, only 7.m4a goes.
        String audioPath = getBestAudioPath(recordId);
        File audioFile = new File(audioPath);
        if (audioFile.exists()) {
            audioFile.delete();
        }
        File vocalAccFile = new File(getVocalAacPath(recordId));
        if (vocalAccFile.exists()) {
            vocalAccFile.delete();
        }
        // The id is turned into text so the name matches getVocalEvResultPath; for example, 12
        // gives vocal_ev_result_12.json.
        File vocalEvResultFile = new File(getVocalEvResultPath("" + recordId));
        if (vocalEvResultFile.exists()) {
            vocalEvResultFile.delete();
        }
    }

    private void deleteMovieFile(int recordId) {
        if (PatchProxy.proxy(new Object[]{new Integer(recordId)}, this, changeQuickRedirect, false, 2801,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // With no map entry, or a record not marked as a movie, the record_<id>.mp4 file is kept.
        Record recordInfo = recordMap.get(recordId);
        if (null != recordInfo && recordInfo.isMovieRecord()) {
            String moviePath = getRecordPath(recordId);
            File recordFile = new File(moviePath);
            if (recordFile.exists()) {
                recordFile.delete();
            }
        }
    }

    public int getDuration(int recordId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(recordId)}, this, changeQuickRedirect, false,
                2804, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 0 for ids not in the map, so callers cannot tell an unknown record from a
        // zero-length one.
        Record recordInfo = recordMap.get(recordId);
        if (null != recordInfo) {
            return recordInfo.getDuration();
        }
        return 0;
    }

    public String getRecordingPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Fixed avi path in the claw directory, shared across sessions.
        return FileUtils2.getClawDir() + "/v_recording.avi";
    }


    public String getChorusCafPath(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2808,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The name comes from the md5 of the url, so the same url always maps to the same cached
        // caf file. RecordFileHelper.getChorusCafPath computes the identical path.
        String md5 = FileUtils2.md5(url);
        String cafName = md5 + "_chorus.caf";

        File cafDir = Song.getNewSongFileCacheDir("chorus_caf");
        File cafFile = new File(cafDir, cafName);
        return cafFile.getAbsolutePath();
    }

    public String getSongAacPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2818, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return FileUtils2.getClawDir() + "/song.aac";
    }

    public Record getRecord(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false,
                2834, new Class[]{int.class}, Record.class);
        if (result.isSupported) {
            return (Record) result.result;
        }
        // Looks only in the in-memory map, with no database query, and returns null when the id is
        // absent.
        return recordMap.get(id);
    }

    /**
     * Supplies the DAO used by updateRecord, getRecordList and deleteRecord.
     */
    private RuntimeExceptionDao<Record, Integer> getDao() {
        return null;
    }

    public void updateDuration(int recordId, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(recordId), new Integer(duration)}, this, changeQuickRedirect,
                false, 2838, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Only ids present in the map are updated. The new duration is set on the cached object
        // that getRecord returns before it is written through updateRecord, so in-memory state
        // changes even if the write fails.
        Record recordInfo = getRecord(recordId);
        if (null != recordInfo) {
            recordInfo.setDuration(duration);
            updateRecord(recordInfo);
        }
    }
}
