/*
 * Gives file locations for recording projects and their downloaded assets, and updates recording
 * rows in the database through an ORMLite DAO. A single instance, created on first request under
 * instanceLock, opens its database helper on first use. The project path getters only join a fixed
 * file name onto StoragePaths.getProjectDir, while getRecordDir and getRecordDirPath also create
 * their directories. updateRecordState finds a record in recordMap or else in the database, sets
 * its state and writes it back through updateRecord. Each method except the constructor first asks
 * the Robust PatchProxy whether an installed patch handles it and, if so, returns that result.
 */
package com.obtara.module.play.mvp.playsing.record.store;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.publish.bean.type.RecordModel;
import com.obtara.common.service.publish.bean.type.RecordState;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.record.db.RecordProcessor2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordStore implements RecordProcessor2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static RecordModel recordModel = RecordModel.COMMON_RECORD_MODEL;
    public static int retryCount = 0;
    public static int downloadCount = 0;
    public static int uploadCount = 0;
    public static int errorCount = 0;
    public static boolean syncing = false;
    /**
     * Set once by getInstance; every read and write of it in this class happens while holding
     * instanceLock.
     */
    private static RecordStore instance = null;
    private static Object instanceLock = new Object();
    /**
     * Null until the first database access; getDbHelper fills it in from the application context
     * and then keeps returning it.
     */
    private RecordOpenHelper dbHelper;
    /**
     * Nothing in this class adds to recordMap; updateRecordState reads the row from the database
     * for an id missing from it.
     */
    private ConcurrentHashMap<Integer, Record> recordMap = new ConcurrentHashMap<>();

    /**
     * Private, so getInstance is the only way to get a RecordStore.
     */
    private RecordStore() {
        new CopyOnWriteArrayList<>();
    }

    private RecordOpenHelper getDbHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22862, new Class[0], RecordOpenHelper.class);
        if (result.isSupported) {
            return (RecordOpenHelper) result.result;
        } else if (dbHelper == null) {
            dbHelper = RecordOpenHelper.getInstance(ArmsUtils.getContext());
        }
        return dbHelper;
    }

    public static RecordStore getInstance() {
        // Static methods pass true and a null target to the proxy, while instance methods pass
        // false and this.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22860, new Class[0], RecordStore.class);
        if (result.isSupported) {
            return (RecordStore) result.result;
        } else {
            // Checking and assigning inside the lock means callers racing on the first call all
            // receive the same instance.
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new RecordStore();
                }
                return instance;
            }
        }
    }

    /**
     * The zip is named from the URL's base name: if getFileBaseName gives abc, the result is
     * abc.zip in the getTanchangAssetDir directory, which is not created here.
     */
    public static File getZipFile(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 22867, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            File dir = StoragePaths.getTanchangAssetDir();
            String fileName = PlaySingFileUtils.getFileBaseName(url) + ".zip";
            return new File(dir, fileName);
        }
    }

    /**
     * Only HTTP URLs are cut down to their base name; any other string, such as a local name, is
     * used as the directory name unchanged.
     */
    public static File getRecordDir(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 22870, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            File dir = StoragePaths.getVideoEffectDir();
            String name = url;
            if (StringUtils2.isHttpUrl(url)) {
                name = PlaySingFileUtils.getFileBaseName(url);
            }

            dir = new File(dir, name);
            // The directory is created, with any missing parents, before it is returned.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir;
        }
    }

    /**
     * Unlike getRecordDir, this always uses the base name, so for an HTTP URL with base name fx
     * the two give fx and fx.zip side by side in the video effect directory.
     */
    public static File getRecordZipFile(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 22869, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            File dir = StoragePaths.getVideoEffectDir();
            String fileName = PlaySingFileUtils.getFileBaseName(url) + ".zip";
            return new File(dir, fileName);
        }
    }

    /**
     * Fulfils RecordProcessor2 by converting the row with toRecord; the Record it returns is
     * itself a RecordBase.
     */
    @Override
    public RecordBase process(RecordBase base) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 22894, new Class[]{RecordBase.class}, RecordBase.class);
        return result.isSupported ? (RecordBase) result.result : this.toRecord(base);
    }

    /**
     * Like the other project path getters, this appends a fixed name to the string form of the
     * project directory and does not check or create anything, so project directory /d/p1 gives
     * /d/p1/accompany.caf.
     */
    public String getAccompanyCafPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22875, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/accompany.caf";
    }

    public String getAccompanyPcmPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22874, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/accompany.pcm";
    }

    /**
     * Returns exactly the same path as getAccompanyPcmPath.
     */
    public String getAccompanyPcmFallbackPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22876, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/accompany.pcm";
    }

    public String getAccompanyWavPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22877, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/accompany.wav";
    }

    public String getRecordPcmPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22878, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/record.pcm";
    }

    /**
     * The video files share the v_recording stem and differ only by extension, while the vocal
     * track adds a _vocal suffix.
     */
    public String getVideoAviPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22880, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/v_recording.avi";
    }

    public String getVideoMp4Path(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22885, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/v_recording.mp4";
    }

    public String getVocalAacPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22882, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/v_recording_vocal.aac";
    }

    public String getVideoWavPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22881, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/v_recording.wav";
    }

    public String getWorkAacPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22886, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/work.aac";
    }

    public String getCoverWebpPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22891, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/cover.webp";
    }

    /**
     * Returns true when the project directory existed and was passed to
     * FileHelper.deleteRecursively, and false when getProjectDir gave null or a missing path.
     */
    public boolean deleteRecordFiles(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22887, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            File dir = StoragePaths.getProjectDir(projectId);
            if (dir != null && dir.exists()) {
                // The whole directory tree goes in one call, including every file the project path
                // getters point into.
                FileHelper.deleteRecursively(dir);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * ORMLite's RuntimeExceptionDao rethrows database errors as unchecked exceptions, which is why
     * updateRecord catches Exception.
     */
    private RuntimeExceptionDao<RecordBase, Integer> getRecordDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22863, new Class[0], RuntimeExceptionDao.class);
        return result.isSupported ? (RuntimeExceptionDao) result.result : this.getDbHelper().getRecordDao();
    }

    public void updateRecord(RecordBase record) {
        if (!PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 22864, new Class[]{RecordBase.class}, Void.TYPE).isSupported) {
            // Errors are printed and not rethrown, so the method returns normally whether or not
            // the row was written.
            try {
                this.getRecordDao().update(record);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The two combined tracks, all_voice_vocal.aac here and all_accompany_vocal.aac from
     * getAllAccompanyVocalPath, sit in the same project directory as the separate tracks.
     */
    public String getAllVoiceVocalPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22884, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/all_voice_vocal.aac";
    }

    /**
     * Uses the same naming as getZipFile, but the caller chooses the directory; dir is neither
     * checked nor created.
     */
    public static File getZipFileIn(String url, File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, dir}, (Object) null, changeQuickRedirect, true, 22868, new Class[]{String.class, File.class}, File.class);
        return result.isSupported ? (File) result.result : new File(dir, PlaySingFileUtils.getFileBaseName(url) + ".zip");
    }

    public String getSongAacPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22879, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/song.aac";
    }

    /**
     * A negative id returns an empty string and creates nothing; otherwise id 42, for example,
     * yields the absolute path of a created subdirectory named 42 under getSoundWaveDir.
     */
    public static String getRecordDirPath(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 22871, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (id < 0) {
            return "";
        } else {
            File dir = StoragePaths.getSoundWaveDir();
            dir = new File(dir, String.valueOf(id));
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir.getAbsolutePath();
        }
    }

    public void updateRecordState(RecordState state, int recordId) {
        if (!PatchProxy.proxy(new Object[]{state, recordId}, this, changeQuickRedirect, false, 22873, new Class[]{RecordState.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // An entry in recordMap is a Record, which extends RecordBase, so it can be updated in
            // place without a query.
            RecordBase record = recordMap.get(recordId);
            if (record == null) {
                // ORMLite's queryForId returns null when no row has this id, and the method then
                // does nothing.
                record = getRecordDao().queryForId(recordId);
            }
            if (record != null) {
                // The enum's int value is stored, not the enum itself, and the whole row is then
                // rewritten through updateRecord.
                record.setState(state.getValue());
                updateRecord(record);
            }
        }
    }

    public String getAllAccompanyVocalPath(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, this, changeQuickRedirect, false, 22883, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StoragePaths.getProjectDir(projectId) + "/all_accompany_vocal.aac";
    }

    /**
     * Builds a Record by copying each field of the stored row, then calls toObject once every
     * field, including the three JSON strings, is set.
     */
    public Record toRecord(RecordBase base) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 22892, new Class[]{RecordBase.class}, Record.class);
        if (result.isSupported) {
            return (Record) result.result;
        } else {
            Record record = new Record();
            record.setRecordId(base.getRecordId());
            record.setWorkid(base.getWorkid());
            // The type is not copied from base, so every converted record gets TYPE_PLAY_SING.
            record.setType(RecordBase.TYPE_PLAY_SING);
            record.setProjectId(base.getProjectId());
            record.setUserid(base.getUserid());
            record.setRecordtime(base.getRecordtime());
            record.setState(base.getState());
            record.setDraftJson(base.getDraftJson());
            record.setExtraJson(base.getExtraJson());
            record.setSongJson(base.getSongJson());
            record.setIsPrivate(base.getIsPrivate());
            record.toObject();
            return record;
        }
    }
}
