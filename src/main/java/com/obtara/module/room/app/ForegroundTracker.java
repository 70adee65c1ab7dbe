/*
 * Counts activities that have started but not yet stopped, to detect when the app comes back to
 * the foreground. On that change it asks ClipboardInviteHandler to check the clipboard.
 * onActivityStarted and onActivityStopped change the shared activeCount in pairs. Activities whose
 * simple class name contains "SplashActivity" are skipped in both, so they neither trigger the
 * check nor unbalance the count.
 */
package com.obtara.module.room.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.room.mvp.ui.view.ClipboardInviteHandler;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero means no tracked activity is visible. For example, going home drops it from 1 to 0, and
     * the next start sees 0 and runs the check before incrementing.
     */
    private int activeCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(PatchProxy.proxy(new Object[]{activity}, this,
                changeQuickRedirect, false, 25292, new Class[]{Activity.class},
                void.class).isSupported){
            return;
        }
        if (activity.getClass().getSimpleName().contains("SplashActivity")) {
            return;
        }
        // Switching between two activities does not reach zero, because Android starts the new
        // activity before stopping the old one, so the count goes 1, 2, 1.
        if (activeCount == 0) {
            //回到前台
            CLog.d("claw_test", "onForeGround resumeActivityCount == 0");
            ClipboardInviteHandler.getInstance().checkClipboardInvite(activity, "onActivityStarted");
        }
        activeCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(PatchProxy.proxy(new Object[]{activity}, this,
                changeQuickRedirect, false, 25293, new Class[]{Activity.class},
                void.class).isSupported){
            return;
        }
        if (activity.getClass().getSimpleName().contains("SplashActivity")) {
            return;
        }
        activeCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
