/*
 * Singleton that moves recording files aside and then deletes them. backupRecordingFiles renames
 * recording paths taken from AudioRouteState to the same path plus ".bak" and keeps the renamed
 * files in backupFiles. It then schedules deleteBackups on the RxJava io scheduler, so the
 * deletion runs off the calling thread after the renames have returned. Since the originals are
 * renamed rather than copied, their paths are free as soon as backupRecordingFiles returns.
 */
package com.tortavio.record.model;

import androidx.annotation.WorkerThread;

import com.tortavio.record.state.AudioRouteState;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class BackupFileManager {
    /**
     * Stays null until backupRecordingFiles runs, and each call replaces it with a new array.
     * deleteBackups needs it to be set first.
     */
    public File[] backupFiles;// 默认为null

    private static final BackupFileManager INSTANCE = new BackupFileManager();

    public static BackupFileManager getInstance() {
        return INSTANCE;
    }

    private BackupFileManager() {
    }

    @WorkerThread
    private void deleteBackups() {
        for (int i = 0; i < backupFiles.length; i++) {
            if (backupFiles[i] != null) {
                try {
                    backupFiles[i].delete();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Returns the ".bak" file only if the original existed and renameTo succeeded; otherwise it
     * returns null. The following methods do the same for recording paths 2 to 7.
     */
    private File backupRecordingFile1() {
        String path = AudioRouteState.getRecordingPaths().getPath1();
        File orginFile = new File(path);
        if (orginFile.exists()) {
            File backupFile = new File(path + ".bak");
            if (orginFile.renameTo(backupFile)) {
                return backupFile;
            }
        }
        return null;
    }

    private File backupRecordingFile2() {
        String path = AudioRouteState.getRecordingPaths().getPath2();
        File orginFile = new File(path);
        if (orginFile.exists()) {
            File backupFile = new File(path + ".bak");
            if (orginFile.renameTo(backupFile)) {
                return backupFile;
            }
        }
        return null;
    }

    private File backupRecordingFile3() {
        String path = AudioRouteState.getRecordingPaths().getPath3();
        File orginFile = new File(path);
        if (orginFile.exists()) {
            File backupFile = new File(path + ".bak");
            if (orginFile.renameTo(backupFile)) {
                return backupFile;
            }
        }
        return null;
    }

    private File backupRecordingFile4() {
        String path = AudioRouteState.getRecordingPaths().getPath4();
        File orginFile = new File(path);
        if (orginFile.exists()) {
            File backupFile = new File(path + ".bak");
            if (orginFile.renameTo(backupFile)) {
                return backupFile;
            }
        }
        return null;
    }

    private File backupRecordingFile5() {
        String path = AudioRouteState.getRecordingPaths().getPath5();
        File orginFile = new File(path);
        if (orginFile.exists()) {
            File backupFile = new File(path + ".bak");
            if (orginFile.renameTo(backupFile)) {
                return backupFile;
            }
        }
        return null;
    }

    private File backupRecordingFile6() {
        String path = AudioRouteState.getRecordingPaths().getPath6();
        File orginFile = new File(path);
        if (orginFile.exists()) {
            File backupFile = new File(path + ".bak");
            if (orginFile.renameTo(backupFile)) {
                return backupFile;
            }
        }
        return null;
    }

    private File backupRecordingFile7() {
        String path = AudioRouteState.getRecordingPaths().getPath7();
        File orginFile = new File(path);
        if (orginFile.exists()) {
            File backupFile = new File(path + ".bak");
            if (orginFile.renameTo(backupFile)) {
                return backupFile;
            }
        }
        return null;
    }

    public void backupRecordingFiles() {
        // Ten slots, but eight are assigned; the remaining slots stay null and deleteBackups skips
        // them.
        backupFiles = new File[10];
        backupFiles[0] = backupRecordingFile1();
        backupFiles[1] = backupRecordingFile3();
        backupFiles[2] = backupRecordingFile5();
        backupFiles[3] = backupRecordingFile4();
        backupFiles[4] = backupRecordingFile3();
        backupFiles[5] = backupRecordingFile7();
        backupFiles[6] = backupRecordingFile6();
        backupFiles[7] = backupRecordingFile2();
        // The task reads the backupFiles field when it runs, not when it is scheduled.
        Schedulers.io().scheduleDirect(this::deleteBackups);
    }
}
