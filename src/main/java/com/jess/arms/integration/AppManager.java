/*
 * Process-wide singleton holding the open activities in creation order, filled and emptied by
 * ActivityLifecycle, plus the activity that is currently resumed. The list is created lazily,
 * mutations lock on AppManager.class, and the last entry is treated as the top activity. init must
 * be called with the Application before startActivity(Class), or before any start made with no
 * open activity, since both use that context.
 */
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.jess.arms.utils.CLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the app's open activities (filled by the framework's ActivityLifecycle) and acts on them:
 * the top and the current (visible) one, finding, closing and quitting.
 */
public final class AppManager {
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Double-checked creation: volatile keeps another thread from seeing a partly built instance,
     * and the inner null check keeps two racing threads from creating two.
     */
    private static volatile AppManager sAppManager;
    private Application mApplication;
    private List<Activity> mActivityList;
    @Nullable
    private Activity mCurrentActivity;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (sAppManager == null) {
            synchronized (AppManager.class) {
                if (sAppManager == null) {
                    sAppManager = new AppManager();
                }
            }
        }
        return sAppManager;
    }

    public static AppManager getInstance() {
        return getAppManager();
    }

    public AppManager init(Application application) {
        this.mApplication = application;
        // Returns the singleton so the call can be chained after getAppManager().
        return sAppManager;
    }

    /**
     * Shows the message as a snackbar on the current activity.
     */
    public void showSnackbar(String message, boolean isLong) {
        // Falls back to the top activity when none is resumed, for example after the current one
        // stopped and before another resumed.
        Activity activity = getCurrentActivity() == null ? getTopActivity() : getCurrentActivity();
        if (activity == null) {
            CLog.w(TAG, "mCurrentActivity == null when showSnackbar(String,boolean)");
            return;
        }
        // android.R.id.content is the activity's content frame, which Snackbar uses to find a
        // parent to show in.
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Snackbar.make(view, message, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Starts from the top activity, or from the application in a new task when there is none.
     */
    public void startActivity(Intent intent) {
        if (getTopActivity() == null) {
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; without it
            // Android throws, because no activity is the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
            return;
        }
        getTopActivity().startActivity(intent);
    }

    public void startActivity(Class activityClass) {
        startActivity(new Intent(mApplication, activityClass));
    }

    public void setCurrentActivity(@Nullable Activity currentActivity) {
        this.mCurrentActivity = currentActivity;
    }

    /**
     * The activity in the foreground; null after it stopped and before another one resumed.
     */
    @Nullable
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * The activity started last, whether or not it is visible.
     */
    @Nullable
    public Activity getTopActivity() {
        if (mActivityList == null) {
            CLog.w(TAG, "mActivityList == null when getTopActivity()");
            return null;
        }
        // Activities are appended in creation order and duplicates are skipped, so the last one is
        // the most recently created still-open activity; an empty list gives null.
        return mActivityList.size() > 0 ? mActivityList.get(mActivityList.size() - 1) : null;
    }

    public List<Activity> getActivityList() {
        if (mActivityList == null) {
            // The list is created on first use, so getTopActivity and the other readers return
            // null or log until an activity has been added.
            mActivityList = new LinkedList<>();
        }
        return mActivityList;
    }

    public void addActivity(Activity activity) {
        synchronized (AppManager.class) {
            List<Activity> activities = getActivityList();
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (mActivityList == null) {
            CLog.w(TAG, "mActivityList == null when removeActivity(Activity)");
            return;
        }
        synchronized (AppManager.class) {
            mActivityList.remove(activity);
        }
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void killActivity(Class<?> activityClass) {
        if (mActivityList == null) {
            CLog.w(TAG, "mActivityList == null when killActivity(Class)");
            return;
        }
        synchronized (AppManager.class) {
            Iterator<Activity> iterator = getActivityList().iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                if (next.getClass().equals(activityClass)) {
                    // Removing through the iterator avoids a ConcurrentModificationException; the
                    // later onActivityDestroyed call to removeActivity then finds nothing left to
                    // remove.
                    iterator.remove();
                    next.finish();
                }
            }
        }
    }

    @Nullable
    public Activity findActivity(Class<?> activityClass) {
        if (mActivityList == null) {
            CLog.w(TAG, "mActivityList == null when findActivity(Class)");
            return null;
        }
        for (Activity activity : mActivityList) {
            if (activity.getClass().equals(activityClass)) {
                return activity;
            }
        }
        return null;
    }

    public void killAll() {
        synchronized (AppManager.class) {
            Iterator<Activity> iterator = getActivityList().iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                iterator.remove();
                next.finish();
            }
        }
    }

    /**
     * Closes every activity and ends the process.
     */
    public void appExit() {
        killAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
