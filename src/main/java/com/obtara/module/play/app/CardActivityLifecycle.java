/*
 * Counts how many activities are currently started and posts a CardLoadDataEvent on the RxBus when
 * that count leaves or returns to zero. The event carries true when the first activity starts and
 * false when the last one stops.
 */
package com.obtara.module.play.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jess.arms.utils.CLog;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.CardLoadDataEvent;

public class CardActivityLifecycle implements Application.ActivityLifecycleCallbacks {


    /**
     * Started minus stopped activities. For example, A starts (0 to 1, posts true), B starts (1 to
     * 2), A stops (2 to 1), then B stops (1 to 0, posts false).
     */
    public int activityStartCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activityStartCount == 0) {
            CLog.d("CardActivityLifeCleBack", "");
            RxBus.getInstance().post(new CardLoadDataEvent(true));


        }
        activityStartCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--;
        if (activityStartCount == 0) {
            RxBus.getInstance().post(new CardLoadDataEvent(false));
            CLog.d("CardActivityLifeCleBack", "");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
