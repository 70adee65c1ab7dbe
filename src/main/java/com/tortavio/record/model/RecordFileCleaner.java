/*
 * Moves the files left from the previous recording session out of the way, then deletes them off
 * the calling thread. initCacheFiles asks RecordCache for seven paths: accompaniment PCM and trim,
 * default recording wav, song AAC, record PCM and trim, and the recording path. It renames each
 * existing file to the same path plus ".bak" and stores the renamed Files in the shared cacheFiles
 * array. It then schedules deleteCacheFiles on the RxJava io scheduler, which deletes each
 * non-null entry. Each method first offers the call to PatchProxy, and when a patch reports it as
 * supported, the patch's result replaces the body.
 */
package com.tortavio.record.model;

import androidx.annotation.WorkerThread;

import com.tortavio.record.f.RecordCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class RecordFileCleaner {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final RecordFileCleaner instance = new RecordFileCleaner();
    /**
     * Filled by initCacheFiles and read later by deleteCacheFiles on an io thread; a null slot
     * means the file was absent, the rename failed, or the slot was never assigned (indices 8 and
     * 9 are never set).
     */
    public File[] cacheFiles;

    private RecordFileCleaner() {
    }

    public static RecordFileCleaner getInstance() {
        return instance;
    }

    @WorkerThread
    private void deleteCacheFiles() {
        // When PatchProxy reports the call as supported, the patched code has already run and the
        // loop is skipped.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2951, new Class[0], Void.TYPE).isSupported) {
            // Relies on initCacheFiles having assigned cacheFiles, since this is only scheduled
            // from there.
            for (int i = 0; i < this.cacheFiles.length; i++) {
                if (this.cacheFiles[i] != null) {
                    try {
                        // The boolean result of delete is ignored and any Throwable is swallowed,
                        // so one failing file doesn't stop the remaining deletions.
                        this.cacheFiles[i].delete();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Returns the renamed ".bak" File for the accompaniment PCM path, or null when the file
     * doesn't exist or the rename fails; the caller stores either value in cacheFiles.
     */
    private File backupRecordFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2955, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        String accompanyPcmPath = RecordCache.getInstance().getAccompanyPcmPath();
        File file = new File(accompanyPcmPath);
        if (file.exists()) {
            // A file at /x/a.pcm becomes /x/a.pcm.bak, which frees the original path at once while
            // the bytes are deleted later.
            File file2 = new File(accompanyPcmPath + ".bak");
            // renameTo signals failure by returning false rather than throwing; the file then
            // stays in place and null is returned.
            if (file.renameTo(file2)) {
                return file2;
            }
        }
        return null;
    }

    /**
     * Same rename rule, applied to the accompaniment trim path.
     */
    private File backupMixFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2956, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        String accompanyTrimPath = RecordCache.getInstance().getAccompanyTrimPath();
        File file = new File(accompanyTrimPath);
        if (file.exists()) {
            File file2 = new File(accompanyTrimPath + ".bak");
            if (file.renameTo(file2)) {
                return file2;
            }
        }
        return null;
    }

    /**
     * Same rename-to-".bak" rule, applied to the recording's wav of no record (the voice).
     */
    private File backupVoiceFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2952, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        String accompanyWavPath = RecordCache.getInstance().getDefaultRecordingWavPath();
        File file = new File(accompanyWavPath);
        if (file.exists()) {
            File file2 = new File(accompanyWavPath + ".bak");
            if (file.renameTo(file2)) {
                return file2;
            }
        }
        return null;
    }

    /**
     * Applies the rename rule to the file at RecordCache's song AAC path.
     */
    private File backupLyricFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2957, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        String songAacPath = RecordCache.getInstance().getSongAacPath();
        File file = new File(songAacPath);
        if (file.exists()) {
            File file2 = new File(songAacPath + ".bak");
            if (file.renameTo(file2)) {
                return file2;
            }
        }
        return null;
    }

    /**
     * Applies the rename rule to the record PCM path.
     */
    private File backupMusicFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2953, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        String recordPcmPath = RecordCache.getInstance().getRecordPcmPath();
        File file = new File(recordPcmPath);
        if (file.exists()) {
            File file2 = new File(recordPcmPath + ".bak");
            if (file.renameTo(file2)) {
                return file2;
            }
        }
        return null;
    }

    /**
     * Applies the rename rule to the record trim path.
     */
    private File backupConfigFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2954, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        String recordTrimPath = RecordCache.getInstance().getRecordTrimPath();
        File file = new File(recordTrimPath);
        if (file.exists()) {
            File file2 = new File(recordTrimPath + ".bak");
            if (file.renameTo(file2)) {
                return file2;
            }
        }
        return null;
    }

    /**
     * Applies the rename rule to RecordCache's recording path.
     */
    private File backupCacheFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2958, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        String aviPath = RecordCache.getInstance().getRecordingPath();
        File file = new File(aviPath);
        if (file.exists()) {
            File file2 = new File(aviPath + ".bak");
            if (file.renameTo(file2)) {
                return file2;
            }
        }
        return null;
    }

    /**
     * The renames run synchronously on the calling thread, so the original paths are already free
     * when this returns; only the deletion is deferred to an io thread.
     */
    public void initCacheFiles() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2950, new Class[0], Void.TYPE).isSupported) {
            // Rename the current files to ".bak" and delete the renamed files in the background
            this.cacheFiles = new File[10];
            // Ten slots are allocated but only indices 0 to 7 are filled here; the rest stay null
            // and deleteCacheFiles skips them.
            File[] fileArr = this.cacheFiles;
            fileArr[0] = backupRecordFile();
            fileArr[1] = backupVoiceFile();
            fileArr[2] = backupMusicFile();
            fileArr[3] = backupLyricFile();
            fileArr[4] = backupVoiceFile();
            fileArr[5] = backupCacheFile();
            fileArr[6] = backupConfigFile();
            fileArr[7] = backupMixFile();
            // scheduleDirect runs the deletion once on an io worker and returns immediately,
            // matching the @WorkerThread annotation on deleteCacheFiles.
            Schedulers.io().scheduleDirect(() -> deleteCacheFiles());
        }
    }
}
