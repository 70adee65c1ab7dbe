/*
 * Lazily created singleton that runs AudioRecordChecker's record permission check through
 * ThreadUtils.execute and then calls the caller's listener. The running flag is true for the
 * duration of that work, and requestPermissionCheck returns without queuing anything while it is
 * true.
 */
package com.tortavio.record.util;

import com.tortavio.songstudio.recording.AudioRecordChecker;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.obtara.common.sdk.utils.ThreadUtils;

public class AudioPermissionChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static AudioPermissionChecker instance;
    private boolean running = false;
    private AudioPermissionChecker() {
    }

    public static AudioPermissionChecker getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3665, new Class[0], AudioPermissionChecker.class);
        if (proxyResult.isSupported) {
            return (AudioPermissionChecker) proxyResult.result;
        }

        // Created on the first call and reused by every later call.
        if (instance == null) {
            instance = new AudioPermissionChecker();
        }
        return instance;
    }

    public void requestPermissionCheck(final OnCompleteListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3666, new Class[]{OnCompleteListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A request that arrives while a check runs is dropped, and its listener is never called.
        if(running){
            return;
        }

        ThreadUtils.execute(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3667, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                running = true;
                AudioRecordChecker.getInstance(ArmsUtils.getContext()).checkAudioRecordPermission();
                // The listener is called on the executing thread after the check returns, and
                // running is cleared only after the listener finishes.
                listener.onComplete();
                running = false;
            }
        });
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
