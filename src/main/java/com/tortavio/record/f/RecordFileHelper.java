/*
 * Builds storage paths for recordings, keyed either by a String record id (files inside
 * StoragePaths' project directory) or by an int index. Through the RecordProcessor2 process hook,
 * it converts generic RecordBase rows into KtvRecord objects. Directory helpers try to create the
 * folder on first use before returning it. The static settings fields parallel RecordCache's, but
 * use the RecordModel type from the publish package. The singleton is built lazily under a lock,
 * and each method first lets the PatchProxy hook answer instead.
 */
package com.tortavio.record.f;

import com.tortavio.models.Song;
import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.utils.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.publish.bean.type.RecordModel;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.record.db.RecordProcessor2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordFileHelper implements RecordProcessor2 {
    public static int sampleRate = 44100;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Settings parallel to RecordCache's static fields; this recordModel uses the publish-package
     * RecordModel type.
     */
    public static RecordModel recordModel = RecordModel.COMMON_RECORD_MODEL;
    public static int sessionIndex;
    private static RecordFileHelper instance = null;
    private static Object lock = new Object();

    private RecordFileHelper() {
        new CopyOnWriteArrayList<>();
        new ConcurrentHashMap<>();
    }

    public static String getRecordDir(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 2855,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Negative ids give an empty string and create nothing. Otherwise the per-id folder under
        // the sound wave directory is created if missing; for example, id 5 gives <sound wave
        // dir>/5.
        if (id < 0) return "";
        File dir = StoragePaths.getSoundWaveDir();
        File recordDir = new File(dir, String.valueOf(id));
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        return recordDir.getAbsolutePath();
    }

    public static String getFileNameWithoutExtension(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2854,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        int start = url.lastIndexOf("/") + 1;
        int index = url.lastIndexOf(".");
        return url.substring(start, index < start ? url.length() : index);
    }

    public static File getCacheDir(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2853,
                new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File storageDir = StoragePaths.getVideoEffectDir();
        // Http urls are reduced to their file stem; any other string is used as the folder name as
        // given. A name containing path separators therefore nests folders.
        String dirName = StringUtils2.isHttpUrl(url) ? getFileNameWithoutExtension(url) : url;
        File cacheDir = new File(storageDir, dirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    @Override
    public RecordBase process(RecordBase baseParm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseParm}, this, changeQuickRedirect, false, 2876,
                new Class[]{RecordBase.class}, RecordBase.class);
        if (result.isSupported) {
            return (RecordBase) result.result;
        }
        // RecordProcessor2 hook that converts every RecordBase into a new KtvRecord through
        // toKtvRecord.
        return toKtvRecord(baseParm);
    }

    public String getAccompanyPath(String recordId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 2859,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Project-directory paths are keyed by the String record id. This and getVideoWavPath
        // match RecordCache.getAccompanyWavPath and getRecordingWavPath.
        return StoragePaths.getProjectDir(recordId) + "/accompany.wav";
    }

    public String getVideoPath(String recordId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 2867,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return StoragePaths.getProjectDir(recordId) + "/v_recording.mp4";
    }

    public String getVocalAacPath(String recordId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 2866,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return StoragePaths.getProjectDir(recordId) + "/v_recording_vocal.aac";
    }

    public String getVideoWavPath(String recordId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 2865,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return StoragePaths.getProjectDir(recordId) + "/v_recording.wav";
    }

    public static RecordFileHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2843, new Class[0],
                RecordFileHelper.class);
        if (result.isSupported) {
            return (RecordFileHelper) result.result;
        }
        // The lock is taken on every call and guards the lazy creation.
        synchronized (lock) {
            if (instance == null) {
                instance = new RecordFileHelper();
            }
        }
        return instance;
    }

    public String getChorusAPath(String recordId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 2860,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return StoragePaths.getProjectDir(recordId) + "/chorus_a.caf";
    }

    public String getChorusCafPath(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2861,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Identical rule to RecordCache.getChorusCafPath, so both classes resolve a url to the
        // same caf file.
        String md5 = FileUtils2.md5(url);
        String cafName = md5 + "_chorus.caf";

        File cafDir = Song.getNewSongFileCacheDir("chorus_caf");
        File cafFile = new File(cafDir, cafName);
        return cafFile.getAbsolutePath();
    }

    public static String getRecordFilePath(int idx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(idx)}, null, changeQuickRedirect, true, 2870,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same record_<idx>.mp4 name as RecordCache.getRecordPath, but resolved against
        // StoragePaths' video directory instead of FileUtils2's.
        String videoName = "record_" + idx + ".mp4";
        File dir = StoragePaths.getVideoDir();
        return dir + "/" + videoName;
    }

    public KtvRecord toKtvRecord(RecordBase baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseParam}, this, changeQuickRedirect, false, 2874,
                new Class[]{RecordBase.class}, KtvRecord.class);
        if (result.isSupported) {
            return (KtvRecord) result.result;
        }
        // Builds a fresh object and copies the base fields one by one. baseParam must not be null
        // because its getters are called directly. Type is set to 1 whatever the input holds.
        KtvRecord ktvRecord = new KtvRecord();
        ktvRecord.setRecordId(baseParam.getRecordId());
        ktvRecord.setWorkid(baseParam.getWorkid());
        ktvRecord.setType(1);
        ktvRecord.setProjectId(baseParam.getProjectId());
        ktvRecord.setUserid(baseParam.getUserid());
        ktvRecord.setRecordtime(baseParam.getRecordtime());
        ktvRecord.setState(baseParam.getState());
        ktvRecord.setDraftJson(baseParam.getDraftJson());
        ktvRecord.setExtraJson(baseParam.getExtraJson());
        ktvRecord.setSongJson(baseParam.getSongJson());
        ktvRecord.setKtvMode(baseParam.getKtvMode());
        ktvRecord.setIsPrivate(baseParam.getIsPrivate());
        // toObject runs only after every field has been copied, including the draft, extra and
        // song JSON.
        ktvRecord.toObject();
        return ktvRecord;
    }
}
