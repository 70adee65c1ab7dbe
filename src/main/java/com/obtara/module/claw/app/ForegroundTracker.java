/*
 * Counts started activities, ignoring any whose simple class name contains "SplashActivity".
 * onActivityStarted increments the count and onActivityStopped decrements it, so the count follows
 * the number of non-splash activities between start and stop. Both counting callbacks first let
 * PatchProxy take over the call. The remaining lifecycle callbacks do nothing.
 */
package com.obtara.module.claw.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;

/**
 * <p>Description :监测Activity Lifecycle
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 0 and is not clamped, so a stop with no matching start would take it below zero.
     */
    private int resumeActivityCount = 0;
    /**
     * Static, so its value is shared by every tracker instance.
     */
    private static boolean mainActivityStarted;

    public ForegroundTracker() {
        new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // ignore
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11331, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The match is a substring test, so any class whose simple name contains "SplashActivity"
        // is skipped. onActivityStopped applies the same filter to keep increments and decrements
        // paired.
        if (activity.getClass().getSimpleName().contains("SplashActivity")) {
            return;
        }
        CLog.d("claw_test", "onForeGround resumeActivityCount == 0");
        if (mainActivityStarted == false) {
            boolean isMainActivity = activity instanceof MainActivity;
        }
        resumeActivityCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11332, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // This must mirror the filter in onActivityStarted; otherwise a splash activity's stop
        // would decrement a count it never raised.
        if (activity.getClass().getSimpleName().contains("SplashActivity")) {
            return;
        }
        resumeActivityCount--;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

}
