/*
 * Application base that creates a delegate on first attach and forwards attachBaseContext,
 * onCreate and onTerminate to it; getComponent takes the AppComponent from that delegate. onCreate
 * reaches the delegate only in the main process, meaning a process whose name has no colon, so
 * secondary processes skip the delegate's setup.
 */
package com.jess.arms.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppDelegate;
import com.jess.arms.base.delegate.AppDelegateImpl;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import java.util.List;

/**
 * Base for Application
 */
public class BaseApplication extends Application implements ComponentProvider {
    private AppDelegate appDelegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Created in attachBaseContext, before onCreate, so the delegate exists for every later
        // callback and for getComponent.
        if (appDelegate == null)
            appDelegate = new AppDelegateImpl(base);
        appDelegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (appDelegate != null && isMainProcess())
            appDelegate.onCreate(this);
    }


    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        // An empty result, from a null list or no matching pid, makes isMainProcess return false.
        if (processInfoList == null) return "";
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == myPid) {
                return info.processName;
            }
        }
        return "";
    }

    protected boolean isMainProcess() {
        String processName = getProcessName(this);
        if (TextUtils.isEmpty(processName)) return false;
        // For example, "app" counts as the main process but "app:push" does not.
        return !processName.contains(":");
    }

    /**
     * Work that may start only after the user accepted the privacy terms; subclasses override it
     * to start the SDKs that need that consent.
     */
    public void initAfterPrivacy() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (appDelegate != null)
            appDelegate.onTerminate(this);
    }

    @NonNull
    @Override
    public AppComponent getComponent() {
        // Fails fast when there is no delegate, or when the delegate does not also provide a
        // component.
        Preconditions.checkNotNull(appDelegate, "%s cannot be null", AppDelegateImpl
                .class.getName());
        Preconditions.checkState(appDelegate instanceof ComponentProvider, "%s must be implements %s", appDelegate
                .getClass().getName(), ComponentProvider.class.getName());
        return ((ComponentProvider) appDelegate).getComponent();
    }
}
