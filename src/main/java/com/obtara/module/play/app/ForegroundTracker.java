/*
 * Counts the app's started activities to detect foreground and background switches, posting
 * CardLoadDataEvent(true) when the count leaves zero and CardLoadDataEvent(false) when it returns
 * to zero. The count lives in one instance, so one registered tracker covers the whole app.
 * Activities whose class name contains SplashActivity are ignored on both sides.
 */
package com.obtara.module.play.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.CardLoadDataEvent;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * PatchProxy.proxy reads this field; when its result reports isSupported, the call has been
     * handled there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Started minus stopped non-splash activities; zero means the app is in the background.
     */
    public int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18840, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Splash screens are skipped on both start and stop, which keeps the increments and
        // decrements balanced.
        if (activity.getClass().getSimpleName().contains("SplashActivity")) return;
        // Only the zero-to-one step posts: A starts (0→1, posts true), then B starts (1→2, no
        // post).
        if (startedCount == 0) {
            CLog.d("CardActivityLifeCleBack","**********切到前台**********");
            FlowableEventBus.getInstance().post(new CardLoadDataEvent(true));
        }
        ++startedCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18841, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity.getClass().getSimpleName().contains("SplashActivity")) return;
        // Pre-decrement, then compare: B stops (2→1, silent), then A stops (1→0, posts false).
        if (--startedCount == 0) {
            FlowableEventBus.getInstance().post(new CardLoadDataEvent(false));
            CLog.d("CardActivityLifeCleBack","**********切到后台**********");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
