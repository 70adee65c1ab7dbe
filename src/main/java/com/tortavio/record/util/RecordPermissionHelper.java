package com.tortavio.record.util;

import com.tortavio.songstudio.recording.AudioRecordChecker;
import com.jess.arms.utils.ArmsUtils;

import com.obtara.common.sdk.utils.ThreadUtils;

public class RecordPermissionHelper {

    private boolean checking = false;

    private static RecordPermissionHelper instance;
    private RecordPermissionHelper() {}

    /**
     * Created lazily on the first call.
     */
    public static RecordPermissionHelper getInstance() {
        if (instance == null) {
            instance = new RecordPermissionHelper();
        }
        return instance;
    }

    /**
     * The check and the callback both run on a ThreadUtils pool thread. A call made
     * while a check is running is dropped and never gets its callback.
     */
    public void checkPermission(final PermissionCallback callback) {
        if (this.checking) return;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                RecordPermissionHelper.this.checking = true;
                AudioRecordChecker.getInstance(ArmsUtils.getContext()).checkAudioRecordPermission();
                callback.onComplete();
                RecordPermissionHelper.this.checking = false;
            }
        });
    }

    public interface PermissionCallback {
        void onComplete();
    }
}
